/*
 * Feeds a list view one row per LangModel, inflating lang_item only when no recycled row is
 * offered, then filling its flag image and name. A row's selected flag becomes the view's
 * activated state, so the shading follows the models. Callers change selection in the models, then
 * pass a list to updateRecords, which swaps it in and asks the list to redraw.
 */
package com.pelrara.unseen.nolastseen.hiddenchat.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrara.unseen.nolastseen.hiddenchat.Model.LangModel;
import com.pelrara.unseen.nolastseen.hiddenchat.R;

import java.util.List;

/** The language rows: flag and name, the selected row shaded. */
public class LangAdapter extends BaseAdapter {

    private final Context context;
    private List<LangModel> langs;

    public LangAdapter(Context context, List<LangModel> langs) {
        this.context = context;
        this.langs = langs;
    }

    public void updateRecords(List<LangModel> langs) {
        this.langs = langs;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return langs.size();
    }

    @Override
    public LangModel getItem(int position) {
        return langs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across updateRecords.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lang_item, parent, false);
        }
        LangModel lang = langs.get(position);
        ((ImageView) convertView.findViewById(R.id.flag)).setImageResource(lang.getFlag());
        ((TextView) convertView.findViewById(R.id.name)).setText(lang.getLangName());
        // Set on every call, because a recycled row may still carry the previous row's activated
        // state.
        convertView.setActivated(lang.isSelected());
        return convertView;
    }
}
