/*
 * Base for the app's fragments, built as a template. Subclasses supply the layout id and an init
 * step. They inherit a click listener that does nothing and helpers that use the host activity as
 * Context. The order in onCreateView lets init already use the views that ButterKnife bound.
 */
package com.yuyh.library.uis.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

/**
 * Base of the app's fragments: inflates getContentViewId(), binds ButterKnife, then calls
 * init(Bundle).
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getContentViewId(), container, false);
        ButterKnife.bind(this, view);
        // Runs after bind, so fields bound by ButterKnife are already set when init reads them.
        init(savedInstanceState);
        return view;
    }

    public abstract int getContentViewId();

    public abstract void init(Bundle savedInstanceState);

    @Override
    public void onClick(View v) {
    }

    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        // A null bundle starts the activity with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
