/*
 * Grid adapter for resource cards, each showing a title and a poster loaded from a URL that
 * OnlineBoxBiz builds from the resource id. OnlineResourceHandler fills it with setResources for a
 * fresh load and appendResources for later pages, and each poster's click listener sends code 4
 * back to that handler.
 */
package tv.brivato.android.main.wifi.onlineBox.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import tv.brivato.android.R;
import tv.brivato.android.biz.onlinebox.OnlineBoxBiz;
import tv.brivato.android.entities.onlineBox.OnlineResource;
import tv.brivato.android.main.wifi.onlineBox.OnlineBoxFragment;
import tv.brivato.android.main.wifi.onlineBox.OnlineResourceHandler;

public class OnlineResourceAdapter extends BaseAdapter {

    private List<OnlineResource> resources = new ArrayList<OnlineResource>();
    final OnlineBoxFragment fragment;
    Context context;
    /**
     * Receives code 4 after a card tap.
     */
    OnlineResourceHandler handler;

    /**
     * context comes from getActivity at construction, so the fragment must already be attached or
     * later inflation has no context.
     */
    public OnlineResourceAdapter(OnlineBoxFragment fragment, OnlineResourceHandler handler) {
        this.fragment = fragment;
        context = fragment.getActivity();
        this.handler = handler;
    }

    /**
     * Clearing and then appending means one redraw covers both steps; a null list throws after the
     * old items are gone.
     */
    public void setResources(List<OnlineResource> resList) {
        this.resources.clear();
        appendResources(resList);
    }

    public void appendResources(List<OnlineResource> resList) {
        this.resources.addAll(resList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.resources.size();
    }

    @Override
    public Object getItem(int position) {
        return this.resources.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ResourceViewHolder holder;
        final OnlineResource resource = this.resources.get(position);
        if (view == null) {
            holder = new ResourceViewHolder(this);
            view = LayoutInflater.from(this.context).inflate(R.layout.view_online_resource_card, null, false);
            holder.titleView = (TextView) view.findViewById(R.id.online_resource_title);
            holder.coverView = (SimpleDraweeView) view.findViewById(R.id.online_resource_image);
            view.setTag(holder);
        } else {
            holder = (ResourceViewHolder) view.getTag();
        }
        holder.titleView.setText(resource.getTitle());
        // A new listener is set on each bind so a recycled card plays the resource now at its
        // position.
        holder.coverView.setImageURI(Uri.parse(OnlineBoxBiz.buildPosterUrl(resource.getId())));
        holder.coverView.setOnClickListener(new ResourcePlayClickListener(this, resource));
        return view;
    }

}
