/*
 * Contract for a tab adapter: a page count and one view per position.
 */
package com.sysavan.piet.strandweer.adapters.base;

import android.view.View;

public interface SwipeyTabsAdapterBase {

	public int getCount();

	public View getView(int position);
}
