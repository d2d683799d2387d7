/*
 * Lets an activity host a screen part: attach builds the view through the subclass hooks
 * onCreateView and onViewCreated, the host calls onResume itself, and detach removes the view and
 * calls onDestroyView. host and contentView are the shared state, and requireActivity,
 * requireContext and getResources all read host.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A screen part that its host activity drives: {@link #attach} creates the view into a container
 * and {@link #detach} destroys it; the host forwards onResume. {@code called} is set by the
 * lifecycle methods, as a fragment's super calls would.
 */
public abstract class BaseFragment {
    public boolean called;
    public Activity host;
    public View contentView;

    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container);

    public void onViewCreated(View view) {
    }

    public void onResume() {
        called = true;
    }

    public void onDestroyView() {
        called = true;
    }

    public final View attach(Activity activity, ViewGroup container) {
        // host is set before onCreateView, so the subclass can already call requireContext or
        // getResources while inflating.
        host = activity;
        contentView = onCreateView(activity.getLayoutInflater(), container);
        // A null container leaves the view unparented, which BaseSheetFragment relies on to place
        // it in a dialog instead.
        if (container != null) container.addView(contentView);
        onViewCreated(contentView);
        return contentView;
    }

    public final void detach() {
        // Returns early when no view is attached, so a second detach does not call onDestroyView
        // again.
        if (contentView == null) return;
        if (contentView.getParent() instanceof ViewGroup) ((ViewGroup) contentView.getParent()).removeView(contentView);
        // host is kept, so requireActivity still succeeds after detach.
        contentView = null;
        onDestroyView();
    }

    public final Activity requireActivity() {
        if (host == null) throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        return host;
    }

    public final Context requireContext() {
        return requireActivity();
    }

    public final Resources getResources() {
        return requireActivity().getResources();
    }
}
