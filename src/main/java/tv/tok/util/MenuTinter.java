/*
 * Tints every top-level item of a menu with one color: the item's icon and, when its action view
 * contains an expand_activities_button child, that child's image. Items inside submenus are not
 * visited.
 */
package tv.tok.util;

import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import tv.tok.R;

public class MenuTinter {

	public static void tintMenu(Menu menu, int color) {
		MenuItem item;
		for (int i = 0; i < menu.size(); i++) {
			item = menu.getItem(i);
			tintMenuItem(color, item);
			tintActionView(color, item);
		}
	}

	private static void tintMenuItem(int color, MenuItem item) {
		Drawable drawable = item.getIcon();
		if (drawable != null) {
			item.setIcon(DrawableTinter.tint(drawable, color));
		}
	}

	/**
	 * Items without an action view, or whose view lacks either id, are left unchanged.
	 */
	private static void tintActionView(int color, MenuItem item) {
		if (item.getActionView() != null) {
			View view = item.getActionView().findViewById(R.id.expand_activities_button);
			if (view != null) {
				ImageView icon = (ImageView)view.findViewById(R.id.image);
				if (icon != null) {
					icon.setImageDrawable(DrawableTinter.tint(icon.getDrawable(), color));
				}
			}
		}
	}
}
