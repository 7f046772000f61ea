/*
 * Restyles a recommend card's action button while it is touched and restores it when the gesture
 * ends.
 */
package tv.brivato.android.main.wifi.oilList.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.TextView;

import tv.brivato.android.R;

class RecommendCardTouchListener implements OnTouchListener
{
    final OilRecommendAdapter adapter;
    
    RecommendCardTouchListener(OilRecommendAdapter adapter)
    {
        this.adapter = adapter;
    }
    
    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        // A press shows the pressed background and text color; during a move they are reapplied
        // only while the raw point is still within the button.
        if(event.getAction() == MotionEvent.ACTION_DOWN)
        {
            view.setBackgroundResource(R.drawable.btn_long_main_orange);
            ((TextView)view).setTextColor(adapter.context.getResources().getColor(R.color.blue_light));
        }else if(event.getAction() == MotionEvent.ACTION_MOVE)
        {
            if(adapter.isTouchInside(view, (int)event.getRawX(), (int)event.getRawY()))
            {
                view.setBackgroundResource(R.drawable.btn_long_main_orange);
                ((TextView)view).setTextColor(adapter.context.getResources().getColor(R.color.blue_light));
            }
            
        }else 
        {
            // Any other action, such as up or cancel, restores the normal background and text
            // color.
            view.setBackgroundResource(R.drawable.btn_long_light_orange);
            ((TextView)view).setTextColor(adapter.context.getResources().getColor(R.color.green));
        }
        
        // Returning false leaves the event unconsumed, so the button's click listener still fires.
        return false;
    }
}
