package tv.brivato.android.components.pull2refresh.internal;

import android.view.View;

/**
 * Simple interface to allow a setting an empty view to a View.
 * 
 *
 */
public interface EmptyViewMethodAccessor {

    /**
     * Calls the <code>View.setEmptyView</code> method of the View.
     * 
     * @param emptyView - View to set
     */
	public void setEmptyView(View emptyView);

    /**
     * <p>The purpose of this method is to provide a simple way for
     * {@link PullToRefreshBase} to override the setEmptyView(View)
     * method to call this instead.</p>
     * 
     * <p>This allows us to make sure that the View is setup how we need it.</p>
     * <p>
     * @param emptyView - View to set
     */
	public void setEmptyViewInternal(View emptyView);
	
}
