/*
 * Restyles a shop card's action button during a touch, using BannerAdapter's isTouchInside to
 * track whether a moving finger is still over it.
 */
package tv.brivato.android.main.wifi.oilList.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.TextView;

import tv.brivato.android.R;

class ShopCardTouchListener implements OnTouchListener {

    final BannerAdapter shopAdapter;

    ShopCardTouchListener(BannerAdapter shopAdapter) {
        this.shopAdapter = shopAdapter;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // A press applies the pressed background and text color right away.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.setBackgroundResource(R.drawable.btn_long_main_orange);
            ((TextView) view).setTextColor(shopAdapter.context.getResources()
                    .getColor(R.color.blue_light));
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Raw screen coordinates are passed because the bounds test compares them against the
            // view's on-screen location.
            if (shopAdapter.isTouchInside(view, (int) event.getRawX(),
                    (int) event.getRawY())) {
                view.setBackgroundResource(R.drawable.btn_long_main_orange);
                ((TextView) view).setTextColor(shopAdapter.context
                        .getResources()
                        .getColor(R.color.blue_light));
            }
        } else {
            // Up, cancel and any other action restore the normal look.
            view.setBackgroundResource(R.drawable.btn_long_light_orange);
            ((TextView) view).setTextColor(shopAdapter.context
                    .getResources()
                    .getColor(R.color.green));
        }
        // Returning false keeps the event unconsumed, so the click listener still runs.
        return false;
    }
}
