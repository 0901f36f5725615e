/*
 * Fragment that shows the beach text from a string resource as HTML with tappable links, and opens
 * a fixed web address in a browser when the text view itself is tapped.
 */
package com.sysavan.piet.strandweer.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysavan.piet.strandweer.R;

public class StrandFragment extends Fragment implements View.OnClickListener {

    private TextView strandTextView;

    public static StrandFragment newInstance() {
        return new StrandFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.strand_screen, container, false);
        strandTextView = (TextView) view.findViewById(R.id.strandTextView);
        strandTextView.setText(Html.fromHtml(getResources().getString(R.string.strandText)));
        // LinkMovementMethod makes links inside the HTML respond to taps; without it they render
        // but do nothing.
        strandTextView.setMovementMethod(LinkMovementMethod.getInstance());
        strandTextView.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // The id check confirms that the click came from the text view, which is the only view
        // given this listener.
        if (view.getId() == strandTextView.getId()) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://ad.doubleclick.net/clk;259853615;14149823;p"));
            startActivity(intent);
        }
    }
}
