package com.arcsoft.closeli.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Base of the pages a host activity shows (main tabs, ContentActivity pages, live pages). The host
 * hands its key presses, back presses and new intents to the page it shows.
 */
public abstract class HomeFragment extends Fragment {

    /**
     * A host that takes a page off the screen when the page asks for it.
     */
    public interface ContentChangedListener {
        void onContentHidden(HomeFragment fragment, boolean animated);
    }

    public FragmentActivity mActivity;
    public Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (FragmentActivity) context;
        mContext = context;
    }

    public String getFragmentTag() {
        return getClass().getSimpleName();
    }

    /**
     * The page's title (a string resource id or text); null leaves the host's title as it is.
     */
    public Object getTitle() {
        return null;
    }

    /**
     * Returns true when the page consumed the key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Returns true when the page consumed the back press.
     */
    public boolean onBackPressed() {
        return false;
    }

    public void onNewIntent(Intent intent) {
    }

    /**
     * Called before the page leaves the screen through hide.
     */
    public void onHide() {
    }

    public void hide(ContentChangedListener listener, boolean animated) {
        onHide();
        listener.onContentHidden(this, animated);
    }
}
