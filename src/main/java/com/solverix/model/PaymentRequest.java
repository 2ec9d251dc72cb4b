/*
 * Carries one payout request as strings that the constructor sets once and the getters read back;
 * nothing is checked or converted. Fields that don't apply to a request's payment type are passed
 * as null, as the summary list tests do, so readers must expect null in those getters.
 */
package com.solverix.model;

/**
 * A payout request: status and payment type are codes, the other fields depend on the type.
 */
public class PaymentRequest {

    /**
     * The summary tests expect status codes 0, 1 and 2 to read as pending, approved and rejected.
     */
    String status;
    String amount;
    String paymentType;
    String paytmNumber;
    String holderName;
    String ifscCode;
    String accountNumber;
    String bankName;
    String mobileNumber;
    String operator;

    /**
     * Arguments follow the field order; all ten are Strings, so two swapped arguments still
     * compile.
     */
    public PaymentRequest(String status, String amount, String paymentType, String paytmNumber, String holderName, String ifscCode, String accountNumber, String bankName, String mobileNumber, String operator) {
        this.status = status;
        this.amount = amount;
        this.paymentType = paymentType;
        this.paytmNumber = paytmNumber;
        this.holderName = holderName;
        this.ifscCode = ifscCode;
        this.accountNumber = accountNumber;
        this.bankName = bankName;
        this.mobileNumber = mobileNumber;
        this.operator = operator;
    }

    public String getStatus() {
        return status;
    }

    public String getAmount() {
        return amount;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getPaytmNumber() {
        return paytmNumber;
    }

    public String getHolderName() {
        return holderName;
    }

    public String getIfscCode() {
        return ifscCode;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getBankName() {
        return bankName;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getOperator() {
        return operator;
    }
}
