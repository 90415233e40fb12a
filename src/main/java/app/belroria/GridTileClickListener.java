/*
 * Handles a tap on one tile of the challenge grid. A tap is ignored during a cooldown, on a tile
 * already picked, or before a challenge id and target sequence exist. Otherwise the tile's grid
 * value is appended to the answer, written into the next result box, and the tile is marked with a
 * check. Once the number of picks equals the target length, all tiles are disabled and a
 * ChallengeSubmitCoroutine is launched in the scope, carrying the same shared holders and lists.
 */
package app.belroria;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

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

public final class GridTileClickListener implements View.OnClickListener {
  public final Ref.LongRef cooldownUntil;
  public final Set selectedIndexes;
  public final Ref.ObjectRef challengeId;
  public final Ref.ObjectRef targetSequence;
  public final Ref.ObjectRef gridValues;
  public final List selectedAnswer;
  public final List resultBoxes;
  public final Ref.IntRef currentStep;
  public final ArrayList tiles;
  public final CoroutineScope scope;
  public final Context context;
  public final Ref.LongRef challengeStartedAt;
  public final List interactions;
  public final String action;
  public final AlertDialog dialog;
  public final Function1 onVerified;
  public final TextView targetTextView;
  public final float shakeDistance;
  public final Ref.IntRef failureCount;
  public final Handler handler;
  public final float pulseScale;
  public final LinearLayout dialogView;
  /**
   * The position of this listener's tile. It indexes both tiles and gridValues, so those two lists
   * must line up entry for entry.
   */
  public final int index;

  public GridTileClickListener(
      int index,
      Ref.LongRef cooldownUntil,
      LinkedHashSet selectedIndexes,
      Ref.ObjectRef challengeId,
      Ref.ObjectRef targetSequence,
      Ref.ObjectRef gridValues,
      ArrayList selectedAnswer,
      ArrayList resultBoxes,
      Ref.IntRef currentStep,
      ArrayList tiles,
      CoroutineScope scope,
      Context context,
      Ref.LongRef challengeStartedAt,
      ArrayList interactions,
      String action,
      AlertDialog dialog,
      Function1 onVerified,
      TextView targetTextView,
      float shakeDistance,
      Ref.IntRef failureCount,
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
    long until = cooldownUntil.element;
    // cooldownUntil is compared against currentTimeMillis. With it at 10000, a tap at 9999 is
    // dropped and a tap at 10000 goes through.
    if (now < until) return;

    int i = index;
    // Stops the same tile from being picked twice within one attempt.
    if (selectedIndexes.contains(i)) return;
    if (challengeId.element == null || StringsKt.isBlank((CharSequence) challengeId.element)) return;
    // Without a target sequence there is nothing to match, so the tap is dropped before any state
    // changes.
    if (((List) targetSequence.element).isEmpty()) return;

    // gridValues holds boxed numbers picked by tile position. For gridValues [4, 7, 2], tapping
    // index 1 appends 7.
    int value = ((Number) ((List) gridValues.element).get(i)).intValue();
    // currentStep is used as the result box index before it is incremented, so the first pick
    // fills box 0 and the second fills box 1. resultBoxes therefore needs at least as many entries
    // as the target sequence.
    selectedAnswer.add(value);
    ((TextView) resultBoxes.get(currentStep.element)).setText(String.valueOf(value));

    selectedIndexes.add(i);
    // Incremented after the display so that it counts the picks made in this attempt.
    currentStep.element++;

    ((Button) tiles.get(i)).setText("\u2713");

    // With a target of length 3, the third accepted tap makes currentStep 3 and triggers
    // submission.
    if (currentStep.element == ((List) targetSequence.element).size()) {
      AppHelpers.disableAllButtons(tiles);
      // This is the wall-clock time at completion, not a duration. The coroutine receives it
      // alongside challengeStartedAt.
      long elapsedMillis = System.currentTimeMillis();
      BuildersKt.launch(
          scope,
          kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
          kotlinx.coroutines.CoroutineStart.DEFAULT,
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
              null));
    }
  }
}
