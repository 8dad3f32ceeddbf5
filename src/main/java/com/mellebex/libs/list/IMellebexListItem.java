/*
 * Contract for a list row that builds or reuses its own view.
 */
package com.mellebex.libs.list;

import android.view.LayoutInflater;
import android.view.View;

public interface IMellebexListItem {
	public View getView(LayoutInflater inflator, View convertView);
}
