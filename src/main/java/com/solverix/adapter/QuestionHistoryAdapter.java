/*
 * Displays past support questions in a RecyclerView, with each row showing the question, a
 * category label and the answer. bindQuestion fills all three from the QuestionItem at that
 * position. The answer and type strings are compared with equals, so both must be non-null.
 */
package com.solverix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solverix.R;
import com.solverix.model.QuestionItem;

import java.util.ArrayList;

public class QuestionHistoryAdapter extends RecyclerView.Adapter<QuestionHistoryAdapter.QuestionViewHolder> {

    Context context;
    ArrayList<QuestionItem> questions;

    public QuestionHistoryAdapter(Context context, ArrayList<QuestionItem> questionItems) {
        this.context = context;
        this.questions = questionItems;
    }

    @Override
    public QuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public QuestionViewHolder inflateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.question_history_adapter, parent, false);
        return new QuestionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(QuestionViewHolder holder, int position) {
        bindQuestion(holder, position);
    }

    public void bindQuestion(QuestionViewHolder holder, int position) {
        String answer = questions.get(position).getAnswer();
        // An empty answer shows a fixed waiting message. Any other answer is parsed as HTML, so
        // markup such as <b> is rendered as styling.
        if (answer.equals("")) {
            holder.answerText.setText("we will process your request and get back to you shortly.");
        } else {

            holder.answerText.setText(Html.fromHtml(answer));
        }

        String type = questions.get(position).getType();
        // Type codes "1" to "8" map to fixed labels; for example, "2" shows Recharge. Any other
        // code leaves typeText with whatever text it already had, which for a recycled holder is
        // the previous row's label.
        if (type.equals("1")) {
            holder.typeText.setText("OTP");
        } else if (type.equals("2")) {
            holder.typeText.setText("Recharge");
        } else if (type.equals("3")) {
            holder.typeText.setText("Referal Code");
        } else if (type.equals("4")) {
            holder.typeText.setText("Registration");
        } else if (type.equals("5")) {
            holder.typeText.setText("Login");
        } else if (type.equals("6")) {
            holder.typeText.setText("Password");
        } else if (type.equals("7")) {
            holder.typeText.setText("Balance");
        } else if (type.equals("8")) {
            holder.typeText.setText("Other");
        }

        holder.questionText.setText(questions.get(position).getQuestion());
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    public class QuestionViewHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up once per holder, so binding only needs to set text.
         */
        TextView answerText, typeText, questionText;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            answerText = (TextView) itemView.findViewById(R.id.txt_answer);
            typeText = (TextView) itemView.findViewById(R.id.txt_q_type);
            questionText = (TextView) itemView.findViewById(R.id.txt_question);
        }
    }
}
