/*
 * Fragment that inflates the contact screen layout and keeps references to its inflater and its
 * contacts LinearLayout; newInstance builds it with no arguments.
 */
package com.sysavan.piet.strandweer.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sysavan.piet.strandweer.R;

public class ContactFragment extends Fragment {

    private LinearLayout layout;
    private LayoutInflater inflater;

    public static ContactFragment newInstance() {
        return new ContactFragment();
    }

    @Override
    public View onCreateView(LayoutInflater newInflater, ViewGroup container, Bundle savedInstanceState) {
        inflater = newInflater;
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.contact_screen, container, false);
        layout = (LinearLayout) view.findViewById(R.id.contactsLayout);
        return view;
    }
}
