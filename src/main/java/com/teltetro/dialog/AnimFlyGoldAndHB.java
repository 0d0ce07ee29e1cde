/*
 * Plays a two-stage animation on six gold-coin and six red-packet images: each view spreads a few
 * dp from its laid-out spot, then after a pause flies to a target point and hides. onViewCreated
 * collects the twelve ImageViews and hides them. A one-shot layout listener then records each
 * view's on-screen Rect and the red-packet size. setTopPos supplies the targets, and each start
 * method translates a view by the target minus its recorded left/top, so both start methods must
 * run after that layout pass and after setTopPos.
 */
package com.teltetro.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.teltetro.utils.AppHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 金币飞出 红包飞入的动画
 */
public class AnimFlyGoldAndHB extends Fragment {
  public static String TAG = "AnimFlyGoldAndHB";
  private List<ImageView> hbViews;
  private List<ImageView> goldViews;
  //6个位置相对于初始位置的X,Y偏移值 (dp)
  float[] hbDeltaX = new float[] { 25, -25, -27, 4, 30, 0 };
  float[] hbDeltaY = new float[] { -20, -20, 30, 20, 16, 0 };
  /**
   * Gold offsets match the red-packet ones value for value; entry i gives view i its own spread
   * point, and the last entry 0,0 keeps view 5 in place during the spread.
   */
  float[] goldDeltaX = new float[] { 25, -25, -27, 4, 30, 0 };
  float[] goldDeltaY = new float[] { -20, -20, 30, 20, 16, 0 };
  //View 的结束点相对位置
  float hbTopX, hbTopY, goldTopX, goldTopY;
  /**
   * Filled once in onGlobalLayout from getGlobalVisibleRect, so left/top are global pixel
   * coordinates; null until that pass runs.
   */
  private List<Rect> hbRects;//对应View的 Rect
  private List<Rect> goldRects;
  /**
   * Size in px of the first red-packet view; 0 means not yet measured, which the check in
   * onGlobalLayout relies on.
   */
  private float hbWidth = 0;
  private float hbHeight = 0;

  /**
   * Targets must be in the same global pixel space as the recorded Rects, because the start
   * methods subtract a view's left/top from them to get a translation.
   */
  public void setTopPos(float hbTopX, float hbTopY, float goldTopX, float goldTopY) {
    Log.w(TAG, "setTopPos: "+"hbTopX="+hbTopX+",  hbTopY="+hbTopY+",  goldTopX="+goldTopX+",  goldTopY="+goldTopY );
    this.hbTopX = hbTopX;
    this.hbTopY = hbTopY;
    this.goldTopX = goldTopX;
    this.goldTopY = goldTopY;
  }

  /**
   * Timeline per coin i: spread over 0–350 ms, rest until 700 ms, then fly for 400 ms from 700 +
   * i*120, so coin 0 lands at 1100 ms and coin 5 at 1700 ms.
   */
  public void startGoldAnim() {
    float endX = goldTopX, endY = goldTopY;
    float initX, initY;
    for (int i = 0; i < goldViews.size(); i++) {
      ImageView goldView = goldViews.get(i);
      goldView.setVisibility(View.VISIBLE);
      initX = goldRects.get(i).left;
      initY = goldRects.get(i).top;
      Log.w(TAG, "startGoldAnim: " + "endX=" + endX + ",endY=" + endY + ",initX=" + initX + ",initY=" + initY);
      //0  --从初始位置散开到各偏移点
      PropertyValuesHolder pvhX01 = PropertyValuesHolder.ofFloat("TranslationX",
          0, AppHelper.getInstance().dpToPx(getContext(), goldDeltaX[i]));
      PropertyValuesHolder pvhY01 = PropertyValuesHolder.ofFloat("TranslationY",
          0, AppHelper.getInstance().dpToPx(getContext(), goldDeltaY[i]));
      ObjectAnimator anim01 = ObjectAnimator.ofPropertyValuesHolder(goldView, pvhX01, pvhY01);
      anim01.setDuration(350);
      anim01.start();
      //1  --进入--> 飞向目标
      PropertyValuesHolder pvhX11 = PropertyValuesHolder.ofFloat("TranslationX",
          AppHelper.getInstance().dpToPx(getContext(), goldDeltaX[i]), endX - initX);
      PropertyValuesHolder pvhY11 = PropertyValuesHolder.ofFloat("TranslationY",
          AppHelper.getInstance().dpToPx(getContext(), goldDeltaY[i]), endY - initY);
      ObjectAnimator anim11 = ObjectAnimator.ofPropertyValuesHolder(goldView, pvhX11, pvhY11);
      anim11.setStartDelay(700 + i * 120);
      anim11.setDuration(400);
      anim11.start();
      // Hiding at the end clears each coin once it reaches the target.
      anim11.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation, boolean isReverse) {
          super.onAnimationEnd(animation, isReverse);
          goldView.setVisibility(View.INVISIBLE);
        }
      });
    }
  }

  public void startHBAnim() {
    float endX, endY;
    float initX, initY;

    for (int i = 0; i < goldViews.size(); i++) {
      ImageView hbView = hbViews.get(i);
      hbView.setVisibility(View.VISIBLE);
      // Resetting translation and scale makes a repeated run start from the laid-out position at
      // full size.
      hbView.setTranslationX(0);
      hbView.setTranslationY(0);
      hbView.setScaleX(1);
      hbView.setScaleY(1);
      initX = hbRects.get(i).left;
      initY = hbRects.get(i).top;
      // Stage 0 shrinks the view to half size about its default center pivot, which moves the
      // visible left/top edge inward by a quarter of the size; subtracting hbWidth/4 puts the
      // shrunken image's corner on the target. E.g. width 80: the image shows from 20 to 60, so
      // the layout left must go to hbTopX - 20.
      endX = hbTopX - hbWidth/4;
      endY = hbTopY - hbHeight/4;
      Log.w(TAG, "startHBAnim: " + "endX=" + endX + ",endY=" + endY + ",initX=" + initX + ",initY=" + initY);
      PropertyValuesHolder pvhX0 = PropertyValuesHolder.ofFloat("TranslationX",
          0, AppHelper.getInstance().dpToPx(getContext(), hbDeltaX[i]));
      PropertyValuesHolder pvhY0 = PropertyValuesHolder.ofFloat("TranslationY",
          0, AppHelper.getInstance().dpToPx(getContext(), hbDeltaY[i]));
      // The 0.5 scale stays after this stage, because the flight animator changes only
      // translation.
      PropertyValuesHolder pvhScaleX0 = PropertyValuesHolder.ofFloat("scaleX", 1, 0.5f);
      PropertyValuesHolder pvhScaleY0 = PropertyValuesHolder.ofFloat("scaleY", 1, 0.5f);

      ObjectAnimator anim0 = ObjectAnimator.ofPropertyValuesHolder(hbView, pvhScaleX0, pvhScaleY0, pvhX0, pvhY0);
      anim0.setDuration(350);
      anim0.start();

      PropertyValuesHolder pvhX1 = PropertyValuesHolder.ofFloat("TranslationX",
          AppHelper.getInstance().dpToPx(getContext(), hbDeltaX[i]), endX - initX);
      PropertyValuesHolder pvhY1 = PropertyValuesHolder.ofFloat("TranslationY",
          AppHelper.getInstance().dpToPx(getContext(), hbDeltaY[i]), endY - initY);
      ObjectAnimator anim1 = ObjectAnimator.ofPropertyValuesHolder(hbView, pvhX1, pvhY1);
      // Same staggered schedule as the coins, so packets and coins started together fly in step.
      anim1.setStartDelay(700 + i * 120);
      anim1.setDuration(400);
      anim1.start();
      anim1.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation, boolean isReverse) {
          super.onAnimationEnd(animation, isReverse);
          hbView.setVisibility(View.INVISIBLE);
        }
      });
    }
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // The layout must contain the twelve ids looked up in onViewCreated.
    return inflater.inflate(R.layout.frag_anim_hb_gold, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    hbViews = new ArrayList<>();
    hbViews.add((ImageView) getView().findViewById(R.id.iv_hb_1));
    hbViews.add((ImageView) getView().findViewById(R.id.iv_hb_2));
    hbViews.add((ImageView) getView().findViewById(R.id.iv_hb_3));
    hbViews.add((ImageView) getView().findViewById(R.id.iv_hb_4));
    hbViews.add((ImageView) getView().findViewById(R.id.iv_hb_5));
    hbViews.add((ImageView) getView().findViewById(R.id.iv_hb_6));
    goldViews = new ArrayList<>();
    goldViews.add((ImageView) getView().findViewById(R.id.iv_gold1));
    goldViews.add((ImageView) getView().findViewById(R.id.iv_gold2));
    goldViews.add((ImageView) getView().findViewById(R.id.iv_gold3));
    goldViews.add((ImageView) getView().findViewById(R.id.iv_gold4));
    goldViews.add((ImageView) getView().findViewById(R.id.iv_gold5));
    goldViews.add((ImageView) getView().findViewById(R.id.iv_gold6));
    // Hidden rather than gone, so the views still take layout space and get real positions in the
    // layout pass.
    for (int i = 0; i < hbViews.size(); i++) {
      hbViews.get(i).setVisibility(View.INVISIBLE);
      goldViews.get(i).setVisibility(View.INVISIBLE);
    }
    getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        Log.w(TAG, "onGlobalLayout: ");
        // Removing the listener here makes the measurement run only on the first completed layout,
        // so later layouts don't overwrite the recorded start positions.
        getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        goldRects = new ArrayList<>();
        hbRects = new ArrayList<>();
        for (int i = 0; i < hbViews.size(); i++) {
          hbViews.get(i).setVisibility(View.INVISIBLE);
          goldViews.get(i).setVisibility(View.INVISIBLE);
          Rect hbRect = new Rect();
          hbViews.get(i).getGlobalVisibleRect(hbRect);
          hbRects.add(hbRect);
          Rect goldRect = new Rect();
          goldViews.get(i).getGlobalVisibleRect(goldRect);
          goldRects.add(goldRect);
          // Only the first red packet's size is read, and it is used for every packet.
          if (hbWidth == 0) {
            hbWidth = hbViews.get(i).getWidth();
            hbHeight = hbViews.get(i).getHeight();
            Log.w(TAG, "onGlobalLayout: " + "hbW=" + hbHeight + ",hbH");
          }
        }
      }
    });
  }
}
