/*
 * Resolves the seventeen required children of the album detail layout, among them a CLXPlayerView,
 * a CLPlayControllerView and an SvgProgressBar, and stores them next to a TouchConstraintLayout
 * root. Both inflate overloads produce a detached tree and pass it to bind, which also works on a
 * tree inflated elsewhere. bind tries each id in field order inside one labeled block and breaks
 * out at the first miss with that id still in id, after which the code following the block raises
 * the error. The private constructor runs only when every lookup succeeds.
 */
package com.arcsoft.closeli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.widget.CLPlayControllerView;
import com.arcsoft.closeli.widget.SvgProgressBar;
import com.arcsoft.closeli.widget.TouchConstraintLayout;
import com.v2.clsdk.player.CLXPlayerView;

/** Binding for R.layout.layout_album_detail. Every field is a required view. */
public final class LayoutAlbumDetailBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to TouchConstraintLayout; getRoot returns it and tclRoot refers
   * to the same object.
   */
  @NonNull
  private final TouchConstraintLayout rootView;

  @NonNull
  public final CLPlayControllerView albumDetailClpv;

  @NonNull
  public final ImageView albumDetailImage;

  @NonNull
  public final CLXPlayerView albumDetailPlayer;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivPlay;

  /**
   * Typed to SvgProgressBar, while the download bar below is a platform ProgressBar; each
   * assignment in bind casts to its declared class.
   */
  @NonNull
  public final SvgProgressBar pbLoading;

  @NonNull
  public final ProgressBar progressAlbumDetailPlayerDownload;

  @NonNull
  public final RelativeLayout rlAlbumDetailPlayerDownloadProgress;

  @NonNull
  public final RelativeLayout rlTitleArea;

  @NonNull
  public final FrameLayout svAlbumDetailPlayerArea;

  @NonNull
  public final TextView tvAlbumDetailDelete;

  @NonNull
  public final TextView tvAlbumDetailDownload;

  @NonNull
  public final TextView tvAlbumDetailPlayerDownloadTip;

  @NonNull
  public final TextView tvAlbumDetailRename;

  @NonNull
  public final TextView tvAlbumDetailShare;

  @NonNull
  public final TextView tvTimer;

  @NonNull
  public final TextView tvTitle;

  /**
   * Not a constructor parameter: it is set from rootView, so tclRoot and getRoot() are always the
   * same object.
   */
  @NonNull
  public final TouchConstraintLayout tclRoot;

  /**
   * Parameters are positional and many share a type, such as the seven TextViews and three
   * ImageViews, so swapping two arguments in bind's call would compile and bind the wrong views.
   */
  private LayoutAlbumDetailBinding(@NonNull TouchConstraintLayout rootView,
      @NonNull CLPlayControllerView albumDetailClpv,
      @NonNull ImageView albumDetailImage,
      @NonNull CLXPlayerView albumDetailPlayer,
      @NonNull ImageView ivBack,
      @NonNull ImageView ivPlay,
      @NonNull SvgProgressBar pbLoading,
      @NonNull ProgressBar progressAlbumDetailPlayerDownload,
      @NonNull RelativeLayout rlAlbumDetailPlayerDownloadProgress,
      @NonNull RelativeLayout rlTitleArea,
      @NonNull FrameLayout svAlbumDetailPlayerArea,
      @NonNull TextView tvAlbumDetailDelete,
      @NonNull TextView tvAlbumDetailDownload,
      @NonNull TextView tvAlbumDetailPlayerDownloadTip,
      @NonNull TextView tvAlbumDetailRename,
      @NonNull TextView tvAlbumDetailShare,
      @NonNull TextView tvTimer,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.albumDetailClpv = albumDetailClpv;
    this.albumDetailImage = albumDetailImage;
    this.albumDetailPlayer = albumDetailPlayer;
    this.ivBack = ivBack;
    this.ivPlay = ivPlay;
    this.pbLoading = pbLoading;
    this.progressAlbumDetailPlayerDownload = progressAlbumDetailPlayerDownload;
    this.rlAlbumDetailPlayerDownloadProgress = rlAlbumDetailPlayerDownloadProgress;
    this.rlTitleArea = rlTitleArea;
    this.svAlbumDetailPlayerArea = svAlbumDetailPlayerArea;
    this.tvAlbumDetailDelete = tvAlbumDetailDelete;
    this.tvAlbumDetailDownload = tvAlbumDetailDownload;
    this.tvAlbumDetailPlayerDownloadTip = tvAlbumDetailPlayerDownloadTip;
    this.tvAlbumDetailRename = tvAlbumDetailRename;
    this.tvAlbumDetailShare = tvAlbumDetailShare;
    this.tvTimer = tvTimer;
    this.tvTitle = tvTitle;
    // Aliasing rootView here means there is no id lookup for tclRoot, so bind cannot fail on it.
    this.tclRoot = rootView;
  }

  @Override
  @NonNull
  public TouchConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAlbumDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, which leaves the root's layout_ attributes
    // unapplied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAlbumDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never handed to the inflater; the addView below attaches instead and needs
    // a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.layout_album_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAlbumDetailBinding bind(@NonNull View rootView) {
    // Tracks the id currently being looked up; on a break it holds the missing one.
    int id;
    missingId: {
      id = R.id.album_detail_clpv;
      // findChildViewById searches beneath rootView and returns null if no view has the id; its
      // generic result is cast to CLPlayControllerView at this assignment, so a view of another
      // class throws ClassCastException rather than breaking.
      CLPlayControllerView albumDetailClpv = ViewBindings.findChildViewById(rootView, id);
      if (albumDetailClpv == null) {
        break missingId;
      }

      id = R.id.album_detail_image;
      ImageView albumDetailImage = ViewBindings.findChildViewById(rootView, id);
      if (albumDetailImage == null) {
        break missingId;
      }

      id = R.id.album_detail_player;
      // Typed to CLXPlayerView, so the layout must put that class or a subclass at
      // album_detail_player.
      CLXPlayerView albumDetailPlayer = ViewBindings.findChildViewById(rootView, id);
      if (albumDetailPlayer == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      // pb_loading is also an id in jsbridge_activity_h5, where it is read as a ProgressBar; each
      // binding searches only its own tree, so the types need not agree.
      SvgProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.progress_album_detail_player_download;
      ProgressBar progressAlbumDetailPlayerDownload = ViewBindings.findChildViewById(rootView, id);
      if (progressAlbumDetailPlayerDownload == null) {
        break missingId;
      }

      id = R.id.rl_album_detail_player_download_progress;
      RelativeLayout rlAlbumDetailPlayerDownloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (rlAlbumDetailPlayerDownloadProgress == null) {
        break missingId;
      }

      id = R.id.rl_title_area;
      RelativeLayout rlTitleArea = ViewBindings.findChildViewById(rootView, id);
      if (rlTitleArea == null) {
        break missingId;
      }

      id = R.id.sv_album_detail_player_area;
      FrameLayout svAlbumDetailPlayerArea = ViewBindings.findChildViewById(rootView, id);
      if (svAlbumDetailPlayerArea == null) {
        break missingId;
      }

      id = R.id.tv_album_detail_delete;
      TextView tvAlbumDetailDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbumDetailDelete == null) {
        break missingId;
      }

      id = R.id.tv_album_detail_download;
      TextView tvAlbumDetailDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbumDetailDownload == null) {
        break missingId;
      }

      id = R.id.tv_album_detail_player_download_tip;
      TextView tvAlbumDetailPlayerDownloadTip = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbumDetailPlayerDownloadTip == null) {
        break missingId;
      }

      id = R.id.tv_album_detail_rename;
      TextView tvAlbumDetailRename = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbumDetailRename == null) {
        break missingId;
      }

      id = R.id.tv_album_detail_share;
      TextView tvAlbumDetailShare = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbumDetailShare == null) {
        break missingId;
      }

      id = R.id.tv_timer;
      TextView tvTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvTimer == null) {
        break missingId;
      }

      // Last lookup: a tree that lacks only tv_title still runs all sixteen earlier searches
      // before failing.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached with all seventeen views non-null; the cast requires the root to be a
      // TouchConstraintLayout.
      return new LayoutAlbumDetailBinding((TouchConstraintLayout) rootView, albumDetailClpv, albumDetailImage, albumDetailPlayer, ivBack, ivPlay, pbLoading, progressAlbumDetailPlayerDownload, rlAlbumDetailPlayerDownloadProgress, rlTitleArea, svAlbumDetailPlayerArea, tvAlbumDetailDelete, tvAlbumDetailDownload, tvAlbumDetailPlayerDownloadTip, tvAlbumDetailRename, tvAlbumDetailShare, tvTimer, tvTitle);
    }
    // Worked case: without tv_timer the block breaks with id equal to R.id.tv_timer, so
    // getResourceName yields a name ending in id/tv_timer, and the message is Missing required
    // view with ID: followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
