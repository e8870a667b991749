package host;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

/**
 * The screen a sign-in runs from: a fragment or an activity, giving the context, the lifecycle
 * that results are observed in, and the host a sign-in SDK opens its page from.
 */
public class FragmentHost {
    private final Fragment fragment;
    private final FragmentActivity activity;

    public FragmentHost(Fragment fragment) {
        this.fragment = fragment;
        this.activity = null;
    }

    public FragmentHost(FragmentActivity activity) {
        this.fragment = null;
        this.activity = activity;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public FragmentActivity getActivity() {
        return fragment != null ? fragment.getActivity() : activity;
    }

    public Context getContext() {
        return fragment != null ? fragment.requireContext() : activity;
    }

    public LifecycleOwner getLifecycleOwner() {
        return fragment != null ? fragment : activity;
    }
}
