package app.belroria;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.helpers.AppHelpers;

/**
 * Runnable that hands the captured challenge state to startLockoutTimer, so the call can be posted
 * and run later.
 */
public final class ChallengeStartRunnable implements Runnable {
  public final Context context;
  public final f4.z_2 scope;
  public final TextView targetTextView;
  public final float shakeDistance;
  public final ArrayList tiles;
  public final String action;
  public final W3.n_2 challengeStartedAt;
  public final W3.o_2 challengeId;
  public final W3.o_2 targetSequence;
  public final W3.m_2 currentStep;
  public final List selectedAnswer;
  public final List interactions;
  public final Set selectedIndexes;
  public final W3.o_2 gridValues;
  public final List resultBoxes;
  public final LinearLayout dialogView;
  public final float pulseScale;
  public final AlertDialog dialog;

  public ChallengeStartRunnable(
      Context context,
      f4.z_2 scope,
      TextView targetTextView,
      float shakeDistance,
      ArrayList tiles,
      String action,
      W3.n_2 challengeStartedAt,
      W3.o_2 challengeId,
      W3.o_2 targetSequence,
      W3.m_2 currentStep,
      ArrayList selectedAnswer,
      ArrayList interactions,
      LinkedHashSet selectedIndexes,
      W3.o_2 gridValues,
      ArrayList resultBoxes,
      LinearLayout dialogView,
      float pulseScale,
      AlertDialog dialog) {
    this.context = context;
    this.scope = scope;
    this.targetTextView = targetTextView;
    this.shakeDistance = shakeDistance;
    this.tiles = tiles;
    this.action = action;
    this.challengeStartedAt = challengeStartedAt;
    this.challengeId = challengeId;
    this.targetSequence = targetSequence;
    this.currentStep = currentStep;
    this.selectedAnswer = selectedAnswer;
    this.interactions = interactions;
    this.selectedIndexes = selectedIndexes;
    this.gridValues = gridValues;
    this.resultBoxes = resultBoxes;
    this.dialogView = dialogView;
    this.pulseScale = pulseScale;
    this.dialog = dialog;
  }

  @Override
  public void run() {
    // The holder objects and lists are passed on as they are, so the call sees whatever they
    // contain when run() executes, not at construction. The casts cannot fail: the constructor
    // only accepts ArrayList and LinkedHashSet for these fields.
    AppHelpers.startLockoutTimer(
        context,
        scope,
        targetTextView,
        shakeDistance,
        tiles,
        action,
        challengeStartedAt,
        challengeId,
        targetSequence,
        currentStep,
        (ArrayList) selectedAnswer,
        (ArrayList) interactions,
        (LinkedHashSet) selectedIndexes,
        gridValues,
        (ArrayList) resultBoxes,
        dialogView,
        pulseScale,
        dialog);
  }
}
