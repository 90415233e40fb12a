/*
 * Packages the full state of a grid challenge dialog so that one call to
 * AppHelpers.loadNewChallenge can be posted and run later. The constructor stores references to
 * the shared Ref holders and lists, not copies. The loader therefore works on the same challenge
 * id, target sequence, step counter, answers, selections and grid values that the dialog's other
 * listeners read and write. Nothing is computed here: run only forwards every stored field in the
 * order that loadNewChallenge expects.
 */
package app.belroria;

import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CoroutineScope;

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
 * Runnable that hands the captured challenge state to loadNewChallenge, so the call can be posted
 * and run later.
 */
public final class ChallengeStartRunnable implements Runnable {
  public final Context context;
  public final CoroutineScope scope;
  public final TextView targetTextView;
  public final float shakeDistance;
  public final ArrayList tiles;
  public final String action;
  public final Ref.LongRef challengeStartedAt;
  public final Ref.ObjectRef challengeId;
  public final Ref.ObjectRef targetSequence;
  public final Ref.IntRef currentStep;
  /**
   * These four fields are declared as List and Set, but the constructor only accepts ArrayList and
   * LinkedHashSet. The casts back to those types in run cannot fail for any instance built through
   * it.
   */
  public final List selectedAnswer;
  public final List interactions;
  public final Set selectedIndexes;
  public final Ref.ObjectRef gridValues;
  public final List resultBoxes;
  public final LinearLayout dialogView;
  public final float pulseScale;
  public final AlertDialog dialog;

  public ChallengeStartRunnable(
      Context context,
      CoroutineScope scope,
      TextView targetTextView,
      float shakeDistance,
      ArrayList tiles,
      String action,
      Ref.LongRef challengeStartedAt,
      Ref.ObjectRef challengeId,
      Ref.ObjectRef targetSequence,
      Ref.IntRef currentStep,
      ArrayList selectedAnswer,
      ArrayList interactions,
      LinkedHashSet selectedIndexes,
      Ref.ObjectRef gridValues,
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
    // Arguments are positional. shakeDistance and pulseScale are both float, so swapping them
    // would still compile, and the order has to be checked against loadNewChallenge by hand.
    AppHelpers.loadNewChallenge(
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
