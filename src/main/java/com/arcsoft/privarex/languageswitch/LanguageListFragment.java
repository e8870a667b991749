/*
 * Shows the manager's language list with a checkmark on the pending choice, and in
 * switchLanguageFinish applies that choice to the whole app and restarts the main screen. The
 * pending choice lives only in mCurrentSelectedItem, an index into LanguageManager's list. The
 * adapter reads it when binding a row and writes it on each tap. Nothing is applied until
 * switchLanguageFinish hands the index to the manager, notifies listeners, syncs locale and time
 * zone on a background executor, then launches NewMainActivity and finishes the current activity.
 */
package com.arcsoft.privarex.languageswitch;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.arcsoft.privarex.Privarex;
import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.privarex.R;
import com.arcsoft.closeli.dhmain2.main.NewMainActivity;
import com.arcsoft.closeli.fragment.HomeFragment;
import com.arcsoft.closeli.utils.SystemUtils;
import com.arcsoft.closeli.widget.DividerItemDecorationCustom;
import com.v2.clsdk.common.Logger;

import java.util.List;
import java.util.TimeZone;

import executor.ExecutorHolder;
import language.LanguageUtils;

public class LanguageListFragment extends HomeFragment {

    private RecyclerView mLanguageListView;
    /**
     * Read once when the fragment is constructed, before onCreateView reloads the saved language,
     * so it holds the manager's position at that moment. It is 0, the first list entry, when no
     * language has been set yet.
     */
    private int mCurrentSelectedItem = LanguageManager.getInstance().getCurrentLanguagePosition();

    @Override
    public String getFragmentTag() {
        return "languageList";
    }

    @Override
    public Object getTitle() {
        return R.string.person_setting_switch_language;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_language_list, null);
        mLanguageListView = view.findViewById(R.id.rv_language_list);

        LanguageManager.getInstance().updateCurrentLanguage();
        // The adapter uses the manager's own list rather than a copy, so row positions are the
        // same indices that switchLanguageFinish looks up.
        LanguageAdapter adapter = new LanguageAdapter(LanguageManager.getInstance().getLanguageList());
        mLanguageListView.setAdapter(adapter);

        // 添加分割线
        DividerItemDecorationCustom dividerItemDecorationCustom = new DividerItemDecorationCustom(view.getContext(), DividerItemDecoration.VERTICAL, 2, getResources().getColor(R.color.person_settings_main_bg));
        mLanguageListView.addItemDecoration(dividerItemDecorationCustom);

        return view;
    }

    public void switchLanguageFinish() {
        SystemUtils.showProgressCircle(getActivity());
        // Must run before updateAppLanguage, which reads the current model and does nothing while
        // it is null. mCurrentSelectedItem must be a valid index into the list.
        LanguageManager.getInstance().setCurrentLanguage(LanguageManager.getInstance().getLanguageList().get(mCurrentSelectedItem));
        LanguageManager.getInstance().updateAppLanguage(IPCamApplication.getContext());
        LanguageManager.getInstance().notifyLanguageChanged();
        // Queued on a background executor and not awaited, so the account sync may finish after
        // this activity has gone.
        updateSysLanguage();

        Intent intent = new Intent(getActivity(), NewMainActivity.class);
        // The extra marks the new main screen as started by a language change; the old activity is
        // finished so it is not left beneath it.
        intent.putExtra(".UPDATE_LANGUAGE", true);
        startActivity(intent);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private void updateSysLanguage() {
        ExecutorHolder.getInstance().execute(() -> {
            String locale = LanguageUtils.getLocale();
            String zoneId = TimeZone.getDefault().getID();
            Logger.info("switchLanguageFinish", "locale is " + locale);
            Logger.info("switchLanguageFinish", "timeZone is " + zoneId);
            Privarex.getInstance().syncUserInfo(locale, zoneId, null);
        });
    }

    public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ViewHolder> {

        private List<LanguageModel> mList;

        LanguageAdapter(List<LanguageModel> list) {
            mList = list;
        }

        @Override
        public int getItemCount() {
            // A null list shows as an empty list instead of throwing.
            return mList == null ? 0 : mList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            holder.mContentView.setText(mList.get(position).title);
            // INVISIBLE rather than GONE keeps the checkmark's space, so row text does not shift
            // when the selection moves.
            holder.bSelected.setVisibility(mCurrentSelectedItem == position ? View.VISIBLE : View.INVISIBLE);
            // The listener captures the bind-time position. A tap only moves the pending
            // selection, then rebinds every row so the old checkmark hides and the new one shows.
            holder.mContentView.setOnClickListener(v -> {
                mCurrentSelectedItem = position;
                notifyDataSetChanged();
            });
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from((parent.getContext())).inflate(R.layout.item_language, parent, false);
            return new ViewHolder(view);
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView mContentView;
            public ImageView bSelected;

            public ViewHolder(View view) {
                super(view);
                mContentView = view.findViewById(R.id.tv_title);
                bSelected = view.findViewById(R.id.iv_selected);
            }
        }
    }
}
