/*
 * Builds one inflated card per PaymentRequest for a list backed by BaseAdapter. getView inflates a
 * new row on each call and sets a status label from the status code. It then uses the payment type
 * to fill and show one group of detail views while hiding the others. The TextView fields are
 * shared by all rows and overwritten on every getView call, so they refer only to the most
 * recently built row.
 */
package com.solverix.adapter;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solverix.R;
import com.solverix.model.PaymentRequest;

import java.util.ArrayList;

public class SummaryAdapter extends BaseAdapter {

    Activity activity;
    /**
     * Most details come as a pair: a plain field such as acNumberText and a crd-prefixed field
     * such as crdAcNumberText. The branches below set text only on the crd-prefixed views and
     * usually switch both views of a pair on or off together.
     */
    TextView statusText, holderNameText, ifscText, bankNameText, acNumberText, paytmNumberText, mobileNumberText, operatorText,
            amountText, crdStatusText, crdNameText, crdIfscText, crdBankNameText, crdAcNumberText, crdPaytmNumberText, crdMobileNumberText,
            crdOperatorText, crdAmountText;
    ArrayList<PaymentRequest> items;
    CardView cardView;

    public SummaryAdapter(Activity activity, ArrayList<PaymentRequest> items) {

        this.activity = activity;
        this.items = items;

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as an Integer, not the PaymentRequest, so getItem gives back
        // the index it was passed.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The passed convertView is not reused; a new row is inflated each time with no parent.
        // Each row therefore starts from the layout's default visibility, and the branches below
        // only change what differs from it.
        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewparent, null);

        PaymentRequest payment = items.get(position);

        cardView = (CardView) convertView.findViewById(R.id.card);

        holderNameText = (TextView) convertView.findViewById(R.id.txt_holder_name);
        statusText = (TextView) convertView.findViewById(R.id.txt_status);
        crdStatusText = (TextView) convertView.findViewById(R.id.crd_status);
        // Status "0", "1" and "2" become Pending, Approved and Rejected. Any other value leaves
        // crd_status as the layout defines it.
        String status = payment.getStatus();
        if (status.equals("0")) {
            crdStatusText.setText("Request Pending");
        } else if (status.equals("1")) {
            crdStatusText.setText("Request Approved");
        } else if (status.equals("2")) {
            crdStatusText.setText("Request Rejected");
        }
        ifscText = (TextView) convertView.findViewById(R.id.txt_ifsc_code);
        bankNameText = (TextView) convertView.findViewById(R.id.txt_bank_name);
        acNumberText = (TextView) convertView.findViewById(R.id.txt_ac_number);
        paytmNumberText = (TextView) convertView.findViewById(R.id.txt_paytm_number);
        mobileNumberText = (TextView) convertView.findViewById(R.id.txt_mobile_number);
        operatorText = (TextView) convertView.findViewById(R.id.txt_operator);
        amountText = (TextView) convertView.findViewById(R.id.txt_amount);
        crdNameText = (TextView) convertView.findViewById(R.id.crd_name);
        crdIfscText = (TextView) convertView.findViewById(R.id.crd_ifsc_code);
        crdBankNameText = (TextView) convertView.findViewById(R.id.crd_bank_name);
        crdAcNumberText = (TextView) convertView.findViewById(R.id.crd_ac_number);
        crdPaytmNumberText = (TextView) convertView.findViewById(R.id.crd_paytm_number);
        crdMobileNumberText = (TextView) convertView.findViewById(R.id.crd_mobile_number);
        crdOperatorText = (TextView) convertView.findViewById(R.id.crd_operator);
        crdAmountText = (TextView) convertView.findViewById(R.id.crd_amount);

        // The amount is set for every payment type before the branch.
        crdAmountText.setText(payment.getAmount());

        // Type "1" shows the crdPaytmNumberText value and the amount and hides the bank and mobile
        // groups. paytmNumberText and crdPaytmNumberText are not toggled, so they keep the
        // layout's visibility.
        if (payment.getPaymentType().equals("1")) {
            crdPaytmNumberText.setText(payment.getPaytmNumber());
            crdAmountText.setText(payment.getAmount());
            crdNameText.setVisibility(View.GONE);
            holderNameText.setVisibility(View.GONE);
            ifscText.setVisibility(View.GONE);
            crdMobileNumberText.setVisibility(View.GONE);
            crdIfscText.setVisibility(View.GONE);
            acNumberText.setVisibility(View.GONE);
            crdAcNumberText.setVisibility(View.GONE);
            bankNameText.setVisibility(View.GONE);
            crdBankNameText.setVisibility(View.GONE);
            operatorText.setVisibility(View.GONE);
            crdOperatorText.setVisibility(View.GONE);
            mobileNumberText.setVisibility(View.GONE);
        } else if (payment.getPaymentType().equals("2")) {
            holderNameText.setVisibility(View.VISIBLE);
            ifscText.setVisibility(View.VISIBLE);
            bankNameText.setVisibility(View.VISIBLE);
            acNumberText.setVisibility(View.VISIBLE);
            paytmNumberText.setVisibility(View.GONE);
            mobileNumberText.setVisibility(View.GONE);
            operatorText.setVisibility(View.GONE);
            crdNameText.setVisibility(View.VISIBLE);
            crdIfscText.setVisibility(View.VISIBLE);
            crdBankNameText.setVisibility(View.VISIBLE);
            crdAcNumberText.setVisibility(View.VISIBLE);
            crdNameText.setText(payment.getHolderName());
            crdIfscText.setText(payment.getIfscCode());
            crdAcNumberText.setText(payment.getAccountNumber());
            crdBankNameText.setText(payment.getBankName());
            crdPaytmNumberText.setVisibility(View.GONE);
            crdMobileNumberText.setVisibility(View.GONE);
            crdOperatorText.setVisibility(View.GONE);
        } else if (payment.getPaymentType().equals("3")) {
            holderNameText.setVisibility(View.GONE);
            ifscText.setVisibility(View.GONE);
            bankNameText.setVisibility(View.GONE);
            acNumberText.setVisibility(View.GONE);
            paytmNumberText.setVisibility(View.GONE);
            mobileNumberText.setVisibility(View.VISIBLE);
            operatorText.setVisibility(View.VISIBLE);
            crdNameText.setVisibility(View.GONE);
            crdIfscText.setVisibility(View.GONE);
            crdBankNameText.setVisibility(View.GONE);
            crdAcNumberText.setVisibility(View.GONE);
            crdPaytmNumberText.setVisibility(View.GONE);
            crdMobileNumberText.setVisibility(View.VISIBLE);
            crdOperatorText.setVisibility(View.VISIBLE);
            crdMobileNumberText.setText(payment.getMobileNumber());
            crdOperatorText.setText(payment.getOperator());
        }
        return convertView;
    }
}
