package app.belroria;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.helpers.AppHelpers;

/**
 * Handles a tap on one grid tile. It records the tile's value and submits once as many tiles are
 * picked as the target sequence is long.
 */
public final class GridTileClickListener implements View.OnClickListener {
  public final W3.n_2 cooldownUntil;
  public final Set selectedIndexes;
  public final W3.o_2 challengeId;
  public final W3.o_2 targetSequence;
  public final W3.o_2 gridValues;
  public final List selectedAnswer;
  public final List resultBoxes;
  public final W3.m_2 currentStep;
  public final ArrayList tiles;
  public final f4.z_2 scope;
  public final Context context;
  public final W3.n_2 challengeStartedAt;
  public final List interactions;
  public final String action;
  public final AlertDialog dialog;
  public final V3.l_2 onVerified;
  public final TextView targetTextView;
  public final float shakeDistance;
  public final W3.m_2 failureCount;
  public final Handler handler;
  public final float pulseScale;
  public final LinearLayout dialogView;
  public final int index;

  public GridTileClickListener(
      int index,
      W3.n_2 cooldownUntil,
      LinkedHashSet selectedIndexes,
      W3.o_2 challengeId,
      W3.o_2 targetSequence,
      W3.o_2 gridValues,
      ArrayList selectedAnswer,
      ArrayList resultBoxes,
      W3.m_2 currentStep,
      ArrayList tiles,
      f4.z_2 scope,
      Context context,
      W3.n_2 challengeStartedAt,
      ArrayList interactions,
      String action,
      AlertDialog dialog,
      V3.l_2 onVerified,
      TextView targetTextView,
      float shakeDistance,
      W3.m_2 failureCount,
      Handler handler,
      float pulseScale,
      LinearLayout dialogView) {
    this.index = index;
    this.cooldownUntil = cooldownUntil;
    this.selectedIndexes = selectedIndexes;
    this.challengeId = challengeId;
    this.targetSequence = targetSequence;
    this.gridValues = gridValues;
    this.selectedAnswer = selectedAnswer;
    this.resultBoxes = resultBoxes;
    this.currentStep = currentStep;
    this.tiles = tiles;
    this.scope = scope;
    this.context = context;
    this.challengeStartedAt = challengeStartedAt;
    this.interactions = interactions;
    this.action = action;
    this.dialog = dialog;
    this.onVerified = onVerified;
    this.targetTextView = targetTextView;
    this.shakeDistance = shakeDistance;
    this.failureCount = failureCount;
    this.handler = handler;
    this.pulseScale = pulseScale;
    this.dialogView = dialogView;
  }

  @Override
  public void onClick(View view) {
    long now = System.currentTimeMillis();
    long until = cooldownUntil.b;
    // Taps before cooldownUntil are ignored.
    if (now < until) return;

    int i = index;
    // Each tile counts at most once, so re-tapping a picked tile changes nothing.
    if (selectedIndexes.contains(i)) return;
    if (e4.p_2.h0((CharSequence) challengeId.b)) return;
    // With no target sequence loaded, no answer can be built.
    if (((List) targetSequence.b).isEmpty()) return;

    int value = ((Number) ((List) gridValues.b).get(i)).intValue();
    selectedAnswer.add(value);
    ((TextView) resultBoxes.get(currentStep.b)).setText(String.valueOf(value));

    // The result box was filled using the step before this increment, so the first pick goes to
    // box 0. resultBoxes needs at least as many entries as the target sequence.
    selectedIndexes.add(i);
    currentStep.b++;

    ((Button) tiles.get(i)).setText("\u2713");

    // Submits exactly when the step reaches the sequence length, for example on the fourth pick of
    // a four-item target. Tiles are disabled first so no further tap can push the step past the
    // last result box.
    if (currentStep.b == ((List) targetSequence.b).size()) {
      AppHelpers.disableAllButtons(tiles);
      // Holds the completion time as a wall-clock timestamp, not a duration.
      long elapsedMillis = System.currentTimeMillis();
      f4.C_2.u(
          scope,
          null,
          null,
          new ChallengeSubmitCoroutine(
              context,
              challengeId,
              (ArrayList) selectedAnswer,
              challengeStartedAt,
              elapsedMillis,
              (ArrayList) interactions,
              action,
              dialog,
              onVerified,
              targetTextView,
              shakeDistance,
              tiles,
              currentStep,
              failureCount,
              cooldownUntil,
              (ArrayList) resultBoxes,
              (LinkedHashSet) selectedIndexes,
              handler,
              pulseScale,
              scope,
              targetSequence,
              gridValues,
              dialogView,
              null),
          3);
    }
  }
}
