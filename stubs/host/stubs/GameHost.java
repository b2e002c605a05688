package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Host set-up, not part of the game: a user's hands and eyes on the app under Robolectric. It shows what the current
 *  screen shows (the game's stage, or an Activity of the app's own in front of it), taps by text, types, runs frames,
 *  and starts the Activities the app asks for the way Android would (printing each Intent). */
public final class GameHost {
    public static final int WIDTH = 480, HEIGHT = 800;
    public final AndroidGameDriver<?> game;
    public Activity front;                 // an Activity of the app's own shown over the game, or null
    private ActivityController<?> frontController;
    private final Consumer<String> out;

    public <A extends AndroidApplication> GameHost(Class<A> main, Consumer<String> out) {
        this.out = out;
        game = AndroidGameDriver.start(main, WIDTH, HEIGHT);
        frames(1);
    }

    public Stage stage() { return (Stage) Gdx.input.getInputProcessor(); }

    /** What the user sees: each visible label's text, "[text]" for a button, "<text>" for a text field. */
    public List<String> screen() {
        List<String> lines = new ArrayList<>();
        if (front != null) views(front.getWindow().getDecorView(), lines);
        else for (Actor a : stage().getRoot().getChildren()) actors(a, lines);
        return lines;
    }

    private static void views(View v, List<String> lines) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            String t = ((TextView) v).getText().toString();
            if (!t.isEmpty()) lines.add(v.isClickable() ? "[" + t + "]" : t);
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), lines);
    }

    private void actors(Actor a, List<String> lines) {
        if (!shown(a)) return;
        if (a instanceof Button) lines.add("[" + text(a) + "]");
        else if (a instanceof TextField) lines.add("<" + ((TextField) a).getText() + ">");
        else if (a instanceof Label) { if (((Label) a).getText().length() > 0) lines.add(((Label) a).getText().toString()); }
        else if (a instanceof Group) for (Actor c : ((Group) a).getChildren()) actors(c, lines);
    }

    private static String text(Actor a) {
        if (a instanceof Label) return ((Label) a).getText().toString();
        StringBuilder s = new StringBuilder();
        if (a instanceof Group) for (Actor c : ((Group) a).getChildren()) s.append(text(c));
        // an icon button without a label is named by its image file
        if (a instanceof Button && !((Button) a).hasChildren() && ((Button) a).getStyle().up instanceof TextureRegionDrawable) {
            TextureData d = ((TextureRegionDrawable) ((Button) a).getStyle().up).getRegion().getTexture().getTextureData();
            if (d instanceof FileTextureData) return ((FileTextureData) d).getFileHandle().name();
        }
        return s.toString();
    }

    /** Visible and at least partly on the screen. */
    private boolean shown(Actor a) {
        if (!a.isVisible() || a.getStage() == null) return false;
        Vector2 p = a.localToStageCoordinates(new Vector2(0, 0));
        return p.x < stage().getWidth() && p.x + a.getWidth() > 0 && p.y < stage().getHeight() && p.y + a.getHeight() > 0;
    }

    /** Taps the n-th (from 1, in drawing order) shown button whose text is {@code text}; n = 0 takes the topmost. */
    public void tap(String text, int n) {
        if (front != null) {
            List<View> hits = new ArrayList<>();
            find(front.getWindow().getDecorView(), text, hits);
            if (hits.isEmpty()) throw new IllegalArgumentException("no view shows " + text);
            hits.get(n == 0 ? hits.size() - 1 : n - 1).performClick();
            idle(1);
            return;
        }
        List<Button> hits = new ArrayList<>();
        buttons(stage().getRoot(), text, hits);
        if (hits.isEmpty()) throw new IllegalArgumentException("no button shows " + text);
        Button b = hits.get(n == 0 ? hits.size() - 1 : n - 1);
        Vector2 p = stage().stageToScreenCoordinates(b.localToStageCoordinates(new Vector2(b.getWidth() / 2, b.getHeight() / 2)));
        game.tap(p.x, p.y);
        game.frame();   // what the tap changed is laid out on the next frame
        intents();
    }

    public void tap(String text) { tap(text, 0); }

    private static void find(View v, String text, List<View> hits) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) hits.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), text, hits);
    }

    private void buttons(Group g, String text, List<Button> hits) {
        for (Actor a : g.getChildren()) {
            if (!shown(a)) continue;
            if (a instanceof Button && text(a).equals(text)) hits.add((Button) a);
            else if (a instanceof Group) buttons((Group) a, text, hits);
        }
    }

    /** Types into the focused text field (the first shown one gets the focus if none has it), then runs a frame. */
    public void type(String text) {
        Stage s = stage();
        if (!(s.getKeyboardFocus() instanceof TextField)) {
            for (Actor a : s.getActors()) if (a instanceof TextField && shown(a)) { s.setKeyboardFocus(a); break; }
            if (!(s.getKeyboardFocus() instanceof TextField)) throw new IllegalStateException("no text field shown");
        }
        for (char c : text.toCharArray()) s.keyTyped(c);
        frames(1);
    }

    /** Answers the app's last permission request as the user would in Android's dialog: all allowed or all denied. */
    public void answerPermissions(boolean allow) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest r = shadowOf(game.activity).getLastRequestedPermission();
        if (r == null) throw new IllegalStateException("no permission request");
        int[] results = new int[r.requestedPermissions.length];
        if (allow) shadowOf(game.activity.getApplication()).grantPermissions(r.requestedPermissions);
        else java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        game.activity.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
    }

    /** Runs n frames of the game, or lets n frames of time pass for the Activity in front. */
    public void frames(int n) {
        if (front != null) idle(n);
        else { game.frames(n); intents(); }
    }

    private void idle(int n) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16L * n));
        intents();
        if (front != null && front.isFinishing()) close();
    }

    /** Android's back key on the Activity in front: the Activity decides (onBackPressed); once it finishes, it closes. */
    public void back() {
        if (front == null) return;
        front.onBackPressed();
        if (front.isFinishing()) close();
    }

    /** The Activity in front is closed, and the game comes back. */
    private void close() {
        frontController.pause().stop().destroy();
        front = null;
        frontController = null;
        out.accept("(activity closed, back to the game)");
        game.activity.getApplicationListener().resume();
        game.frames(1);
    }

    /** Prints each Intent the app started; an Activity of the app's own is created and shown over the game. */
    private void intents() {
        Activity from = front != null ? front : game.activity;
        Intent i;
        while ((i = shadowOf(from).getNextStartedActivity()) != null) {
            out.accept("intent: action=" + i.getAction() + " data=" + i.getDataString() + " component="
                + (i.getComponent() == null ? null : i.getComponent().getClassName()) + " extras=" + i.getExtras());
            if (i.getComponent() == null || !i.getComponent().getPackageName().equals(game.activity.getPackageName())) continue;
            if (front != null) close();
            game.activity.getApplicationListener().pause();
            try {
                frontController = Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            front = (Activity) frontController.get();
            out.accept("(activity " + front.getClass().getSimpleName() + " in front)");
            from = front;
        }
    }
}
