/*
 * Pairs the page interface with its presenter interface. The presenter calls setPresenter on the
 * view in its constructor; its start() then calls initCommonView, initData and initPlayAreaView in
 * that order, passing the same list to both.
 */
package com.arcsoft.closeli.cloudalbum;

import android.content.res.Configuration;

import com.arcsoft.closeli.cloudalbum.bean.AlbumInfo;

import java.util.List;

/** The album detail page and its presenter, as AlbumDetailActivity and AlbumDetailPresenter call each other. */
public interface AlbumDetailContract {

    interface View {
        void setPresenter(Presenter presenter);

        void initCommonView();

        void initData(List<AlbumInfo> albumInfoList);

        void initPlayAreaView(List<AlbumInfo> albumInfoList);

        void showLoadingView();

        void hideLoadingView();

        /**
         * res is 0 on success, otherwise the server's code, or -1 when no answer came; newName is
         * given either way.
         */
        void showRenameResult(int res, String newName);

        /**
         * size is the count of rows left on the page after the attempt.
         */
        void showDeleteResult(int res, int size);

        void showLandCommonUI();

        void showPortraitCommonUI();

        void updatePlayAreaSize(int w, int h);

        void showPlayerLoading();

        void hidePlayerLoading();

        void showPausedView();

        void hidePlayIconView();

        void startUpdatingTime();

        void showPlayErrorView();

        void playCompleted();

        void prepareToStart();

        void onPlayStateChanged(int state, int errorCode);

        void checkNeedPaused();

        void switchVCodec();
    }

    interface Presenter {
        void start();

        void deleteData(int index, AlbumInfo item);

        void renameData(AlbumInfo item, String newName);

        void onConfigurationChanged(Configuration newConfig);
    }
}
