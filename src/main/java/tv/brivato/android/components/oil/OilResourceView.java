/*
 * Compound view holding a progress bar, status text and one button. It is inflated from a layout
 * resource in the constructor and wired in onFinishInflate. Button clicks go to clickListener when
 * one is set. The view registers itself with the OilManager singleton as a progress listener and
 * unregisters on detach, and it clears its item map and progress when oil stops.
 */
package tv.brivato.android.components.oil;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import tv.brivato.android.R;
import tv.brivato.android.entities.db.Home;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.modules.log.DebugLog;

public class OilResourceView extends RelativeLayout implements
        View.OnClickListener, OilStateListener2 {
    private static final String TAG = OilResourceView.class.getSimpleName();
    private Context context;
    private ProgressBar progressBar;
    private TextView infoText;
    private RelativeLayout container;
    private Button button;
    private long oilProgress;
    private int oilType;
    private OilManager manager;
    private HashMap<String, OilItem> oilItems;
    private Map<String, Home> homes = new HashMap<String, Home>();
    private OilClickListener clickListener;
    private long availableStorage;

    /**
     * Only the XML-inflation constructor exists; inflate adds the layout's views as children of
     * this view.
     */
    public OilResourceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(2130903137, this);
    }

    /**
     * Runs from onFinishInflate, once the children exist, so findViewById can resolve them;
     * manager must be fetched before addProgressListener, which uses it.
     */
    private void initViews() {
        manager = OilManager.getInstance(getContext());
        button = (Button) findViewById(R.id.single_oil_view_oil_button);
        button.setClickable(true);
        button.setOnClickListener(this);
        oilItems = new HashMap<String, OilItem>();
        progressBar = (ProgressBar) findViewById(R.id.single_oil_state_progress);
        infoText = (TextView) findViewById(R.id.single_oil_state_text);
        container = (RelativeLayout) findViewById(R.id.single_oil_state_container);
        this.addProgressListener(this);
        makeButtonGreen();
    }

    /**
     * Padding is reapplied because setBackgroundResource can replace a view's padding with that of
     * the new drawable.
     */
    private void setButtonPadding() {
        int vPadding = context.getResources().getDimensionPixelSize(2131165329);
        int hPadding = context.getResources().getDimensionPixelSize(2131165373);
        button.setPadding(hPadding, vPadding, hPadding, vPadding);
    }

    public void makeButtonGreen() {
        DebugLog.debug(TAG, "makeBtnGreen");
        button.setBackgroundResource(2130837675);
        setButtonPadding();
        button.setClickable(true);
    }

    public void addProgressListener(OilStateListener2 listener) {
        manager.addProgressListener(listener);
    }

    @Override
    public void onOilStarted() {
        DebugLog.debug(TAG, "oilStarted");
    }

    public void removeProgressListener(OilStateListener2 listener) {
        manager.removeProgressListener(listener);
    }

    @Override
    public void onOilStopped() {
        DebugLog.debug(TAG, "oilStoped");
        oilItems.clear();
        oilProgress = 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.single_oil_view_oil_button:
                if (clickListener != null) {
                    clickListener.onButtonClick();
                }
                break;
        }
    }

    /**
     * Pairs with the registration in initViews, so the manager's list stops holding this view once
     * it is detached.
     */
    @Override
    protected void onDetachedFromWindow() {
        this.removeProgressListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * Divides bytes by 1,000,000 before the int cast, so 32,000,000,000 bytes gives a max of
     * 32000; progressBar exists only after inflation.
     */
    public void setAvailableStorage(long availableStorage) {
        this.availableStorage = availableStorage;
        progressBar.setMax((int) (availableStorage / 1000000));
    }

    public void setOilType(int oilType) {
        this.oilType = oilType;
    }
}
