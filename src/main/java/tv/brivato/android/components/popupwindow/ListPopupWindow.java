/*
 * Builds a list popup once at construction, collects TypeItem entries through the addType and
 * changeType methods, and shows them on demand under an anchor view. foldPopupWindow works as a
 * toggle: it dismisses a visible popup, or binds the current items to the list through a
 * PopupListAdapter, measures the content and shows it below the anchor, right-aligned to the
 * anchor's content. A row click records the clicked row view's id, closes the popup and then
 * forwards the click to the registered listener, if any.
 */
package tv.brivato.android.components.popupwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;

import tv.brivato.android.R;

import tv.brivato.android.components.popup.PopupListAdapter;
/**
 * 下拉Spinner
 * 
 *
 */
public class ListPopupWindow {
    
    public static final int ALL_SELECT = 1;
    public static final int ALL_CANCEL = 2;
    private static final String TAG = ListPopupWindow.class.getSimpleName();
    
    private Context mContext;
    private PopupWindow mPopupWindow = null;
    private View mMenul;
    private ArrayList<TypeItem> mItems;
    private ListView mListview;
    private PopupListAdapter mAdapter;
    private ISpinnerWindowClickListener mSpinnerWindowClickListener;
    /**
     * Id of the last clicked row view, returned by getLastSelected and handed to the adapter when
     * it is first created; 0 until a row is clicked.
     */
    private long mLastSelectedId = 0;

    public interface ISpinnerWindowClickListener {
        void onSpinnerItemClicked(View view, long id, int index);
    }


    /**
     * The popup and its views are built here, so the other methods can rely on mPopupWindow and
     * mItems already existing.
     */
    public ListPopupWindow(Context context, int itemNums) {
        mContext = context;
        initialControl(itemNums);
    }
    
    /**
     * get the last selected id
     * @return {@link long}
     */
    public final long getLastSelected() {
        return mLastSelectedId;
    }

    /**
     * set listener
     * @param listener {@link ISpinnerWindowClickListener}
     */
    public final void setOnPopupMenuClickListener(ISpinnerWindowClickListener listener) {
        mSpinnerWindowClickListener = listener;
    }
    
    /**
     * initial data
     */
    private void initialControl(int size) {
        // The guard makes the setup run once; mPopupWindow is null only on the call from the
        // constructor.
        if(mPopupWindow == null){
            mItems = new ArrayList<TypeItem>();
            LayoutInflater inflater = (LayoutInflater)mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mMenul = inflater.inflate(R.layout.menu_pop, null);
            // Passing true makes the popup focusable, so key events such as back reach the content
            // view's key listener below.
            mPopupWindow = new PopupWindow(mMenul, 
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setOutsideTouchable(true);
            mMenul.setFocusableInTouchMode(true);
    
            // Touches that reach the root view and are not consumed by the list close the popup,
            // and are consumed here.
            mMenul.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    closePopupWindow();
                    return true;
                }
            });
    
            mMenul.setOnKeyListener(new View.OnKeyListener() {
    
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Back closes a visible popup but returns false, so the event still goes on to
                    // other handlers.
                    if (keyCode == KeyEvent.KEYCODE_BACK && isShowing()) {
                        closePopupWindow();
                        
                    }
                    return false;
                }
    
            });
    
            View listview = mMenul.findViewById(R.id.type_listview);
            if(listview != null){
                mListview = (ListView) listview;
                
                mListview.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
                        
                        // Stores the row view's id, not the position; the listener gets the
                        // adapter's row id as id and that same view id as index.
                        mLastSelectedId = view.getId();
                        closePopupWindow();
                        if (mSpinnerWindowClickListener != null) {
                            mSpinnerWindowClickListener.onSpinnerItemClicked(view, id, view.getId());
                        }
                    }
                });
            }
            mListview.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * add type 
     * @param text {@link String}
     * @param resourceId {@link int}
     * @param typeId {@link int}
     */
    public void addType(String text, int resourceId, int typeId){
        
        TypeItem item = new TypeItem(text, resourceId, typeId);
        mItems.add(item);
    }
    
    public void addType(String text){
        
        TypeItem item = new TypeItem(text, 0, 0);
        mItems.add(item);
    }
    
    public void addType(String text, int type){
        
        TypeItem item = new TypeItem(text, 0, type);
        mItems.add(item);
    }
    /**
     * change type 
     * @param text {@link String}
     * @param resourceId {@link int}
     * @param typeId {@link int}
     */
    public void changeType(String text, int resourceId, int typeId){
        
        TypeItem item = new TypeItem(text, resourceId, typeId);
        // typeId is used as the list position to replace, so it must lie between 0 and the item
        // count minus one, or ArrayList.set throws IndexOutOfBoundsException; with three items,
        // typeId 2 replaces the third.
        mItems.set(typeId, item);
    }
    
    /**
     * fold down the popwindow listitem, or close it if it is already showing
     * @param anchor {@link View} if null, nothing happens
     */
    public void foldPopupWindow(View anchor) {
        if (anchor == null) return;
        // A second call while the popup is showing closes it, which makes this method a toggle.
        if(mPopupWindow == null || mPopupWindow.isShowing()) {
            if(mPopupWindow != null)
                closePopupWindow();
        } else {
            // The adapter is created only once, with the last selected id at that moment; later
            // openings refresh its items and set it on the list again so the list rebinds.
            if(mAdapter == null){
                mAdapter = new PopupListAdapter(mContext, mItems, mLastSelectedId);
                mListview.setAdapter(mAdapter);
            } else{
                mAdapter.setItems(mItems);
                mListview.setAdapter(mAdapter);
            }
            
            // Measuring with unspecified specs gives the content's natural width, which the x
            // position below needs before the popup is shown.
            int wSpec = View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int hSpec = View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            View contentView =  mPopupWindow.getContentView();
            contentView.measure(wSpec, hSpec);
            int width  = contentView.getMeasuredWidth();
            
            int[] anchorPos = new int[2];
            anchor.getLocationOnScreen(anchorPos);

            // right-align the popup with the anchor's content, just below it
            mPopupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, anchorPos[0] - width + anchor.getWidth() 
                    - anchor.getPaddingRight(), anchorPos[1] + anchor.getHeight());
        }
    }
    
    public void setFocusAble(){
        mPopupWindow.setFocusable(true);
    }
    
    public boolean isShowing(){
        return mPopupWindow != null && mPopupWindow.isShowing();
    }
    
    /**
     * Dismisses only a visible popup, so repeated calls do nothing.
     */
    public void closePopupWindow(){
        if(mPopupWindow != null && mPopupWindow.isShowing()){
            mPopupWindow.dismiss();
        }
    }
}
