/*
 * Shows a drop-down list menu in a PopupWindow. Callers add items, set a select listener, and then
 * call show with an anchor view. show builds or refreshes the list adapter and places the popup
 * just below the anchor, right-aligned to it; if the popup is already open, it closes it instead.
 * A row tap, a touch on the content view or the back key closes the menu, and a row tap also
 * stores the row's view id in selectedId and notifies the listener.
 */
package tv.brivato.android.components.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;

import tv.brivato.android.R;

import tv.brivato.android.components.popupwindow.TypeItem;
public class PopupMenu {

  private static final String TAG = PopupMenu.class.getSimpleName();

  private View contentView;
  private ListView listView;
  private PopupWindow popupWindow = null;

  private Context context;

  private ArrayList<TypeItem> items;

  /**
   * Read by PopupItemClickListener. When it is null, taps only close the menu.
   */
  PopupItemSelectListener listener;

  private PopupListAdapter adapter;

  /**
   * Written by PopupItemClickListener with the tapped row's view id.
   */
  long selectedId = 0;

  public PopupMenu(Context context, int menuId) {
    this.context = context;
    init(menuId);
  }

  /**
   * popupWindow is always null at construction, so the whole setup runs once per instance.
   */
  private void init(int menuId) {
    if (popupWindow == null) {
      items = new ArrayList<TypeItem>();
      LayoutInflater inflater = (LayoutInflater) this.context
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      contentView = inflater.inflate(R.layout.popup_list, null);
      // The fourth argument makes the popup focusable, so its content view can receive the back
      // key that PopupKeyListener handles.
      popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT,
          WindowManager.LayoutParams.WRAP_CONTENT, true);
      popupWindow.setOutsideTouchable(true);

      contentView.setFocusableInTouchMode(true);
      contentView.setOnTouchListener(new PopupTouchListener(this));
      contentView.setOnKeyListener(new PopupKeyListener(this));

      View view = contentView.findViewById(R.id.popup_list_view);
      if (view != null) {
        listView = (ListView) view;
        listView.setOnItemClickListener(new PopupItemClickListener(this));
      }
      listView.setVisibility(View.VISIBLE);
    }
  }

  public void show(View view) {
    if (view == null) {
      return;
    }

    // Calling show() while the menu is open acts as a toggle and closes it.
    if (popupWindow != null && !popupWindow.isShowing()) {
      if (adapter == null) {
        adapter = new PopupListAdapter(this.context, items, selectedId);
        listView.setAdapter(adapter);
      }
      else {
        // Items added since the last show reach the list here, because the adapter is set on the
        // list again.
        adapter.setItems(items);
        listView.setAdapter(adapter);
      }

      // Measuring with unspecified sizes gives the content's natural width before the popup has
      // been shown.
      int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
      int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
      View view2 = popupWindow.getContentView();
      view2.measure(w, h);
      int width = view2.getMeasuredWidth();
      int[] location = new int[2];
      view.getLocationOnScreen(location);
      // The popup sits just below the anchor, with its right edge at the anchor's right edge minus
      // the anchor's right padding. For example, an anchor at x 500 with width 100 and right
      // padding 10, plus a popup width of 200, gives x = 500 - 200 + 100 - 10 = 390, so the popup
      // ends at 590.
      popupWindow.showAtLocation(view, Gravity.NO_GRAVITY,
          location[0] - width + view.getWidth() - view.getPaddingRight(), location[1] +
              view.getHeight());
    } else if (popupWindow != null) {
      dismiss();
    }
  }

  /**
   * New items appear the next time show() opens the menu.
   */
  public void addItem(String title, int id) {
    TypeItem item = new TypeItem(title, 0, id);
    items.add(item);
  }

  public final void setOnItemSelectListener(PopupItemSelectListener listener) {
    this.listener = listener;
  }

  public boolean isShowing() {
    return popupWindow != null && popupWindow.isShowing();
  }

  public void dismiss() {
    if (popupWindow != null && popupWindow.isShowing()) {
      popupWindow.dismiss();
    }
  }
}
