/*
 * Runs an interactive session of the app under Robolectric, driven line by line from standard
 * input. play launches the launcher activity and then, for each line, runs one command and calls
 * settle. settle idles the main looper, starts activities the app asked for, destroys finished
 * ones, and prints new toasts, notifications and window contents. The steps share state: a stack
 * of activity controllers, the pending permission request, an outside flag for intents that leave
 * the app, and last-seen values so that only changes are printed. Views are found through
 * WindowManagerGlobal's window list, ordered by window layer.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import gameserver.GameServer;
import push.vendor.PushClient;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One game session for the start command (not a test: Start runs it). The app's launcher starts
 * (SplashActivity, which starts AppActivity); each line of standard input is a script call of
 * AppActivity (e.g. "login", "pay p1 1 6 1 x 1 USD gift") or one of: tap NAME, type NAME TEXT,
 * back, screen, grant, deny, push TITLE TEXT, quit. NAME is a view's resource id name (or its text,
 * or a link's text) in the window on top. Every script string coming back is printed. The
 * Application is the tests' TestGameApplication, which starts the game server stand-in first.
 */
@RunWith(RobolectricTestRunner.class)
public class StartSession {
    /**
     * The %s is filled in play with the sorted list from calls().
     */
    private static final String HELP = "commands: a script call of AppActivity (%s),"
            + " tap NAME, type NAME TEXT, back, screen, grant, deny, push TITLE TEXT, quit";
    /**
     * Action of the intent that permission requests start; startActivities holds it for grant or
     * deny instead of starting an activity.
     */
    private static final String PERMISSIONS_ACTION = "android.content.pm.action.REQUEST_PERMISSIONS";

    private final PrintStream out = System.out;
    /**
     * Controllers of the app's activities with the top first. push adds on top, peek is the one
     * shown, and endActivities removes finished ones from any position.
     */
    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Window roots last printed; settle prints the screen again only when windows() returns a
     * different list.
     */
    private List<View> shownWindows = new ArrayList<>();
    /** The game is behind an activity outside it (the system's settings page, a browser). */
    private boolean outside;
    /**
     * Toast count seen at the last settle, compared with ShadowToast's count to detect new toasts.
     */
    private int toasts;
    /**
     * Notifications already printed; Set.add returns false for those seen before, so each is
     * printed once.
     */
    private final Set<Notification> notifications = new HashSet<>();
    /** The permission request the system would now ask about: the asking activity and how. */
    private Activity permissionActivity;
    /**
     * A pending request is held in one of two forms: permissionIntent for the intent route,
     * permissionRequest for one the shadow recorded. answerPermissions uses whichever is set and
     * clears both.
     */
    private Intent permissionIntent;
    private ShadowActivity.PermissionsRequest permissionRequest;
    /**
     * Shadow-recorded requests that were already handled, or were already seen as an intent, so
     * startActivities does not announce them again.
     */
    private final List<Object> answeredRequests = new ArrayList<>();
    /**
     * For each activity the session started, the start request that created it; endActivities uses
     * it to send a result back when that activity finishes.
     */
    private final Map<ActivityController<? extends Activity>, ShadowActivity.IntentForResult> forResult = new HashMap<>();

    @Test
    public void play() throws Exception {
        // Every script the bridge receives is printed as soon as it arrives.
        Cocos2dxJavascriptJavaBridge.setListener(script -> out.println("js: " + script));
        out.println(String.format(HELP, String.join(", ", calls())));
        out.println("game server stand-in: " + GameServer.baseUrl());
        // The launcher intent is resolved to a class in this package, and that activity is built
        // with the intent.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        activities.push(Robolectric.buildActivity(activityClass(launch), launch).setup());
        settle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        // Stops at end of input, on quit, or once ended() holds.
        while (!ended() && (line = in.readLine()) != null) {
            line = line.trim();
            // Blank lines and lines starting with # are skipped, so an input file can carry notes.
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.equals("quit")) {
                break;
            }
            out.println("> " + line);
            // A failing command, such as a missing argument or a bad number, prints its error and
            // the session goes on; settle still runs.
            try {
                command(line);
            } catch (Exception e) {
                out.println("error: " + e);
            }
            settle();
        }
        out.println(ended() ? "game ended" : "session ended");
    }

    /** No activity is left, or the app killed its process. */
    private boolean ended() {
        return activities.isEmpty() || ShadowProcess.wasKilled(android.os.Process.myPid());
    }

    /**
     * The first word is the command and the rest are its arguments; an absent argument throws
     * IndexOutOfBoundsException, which play reports.
     */
    private void command(String line) throws Exception {
        List<String> words = words(line);
        String name = words.get(0);
        List<String> args = words.subList(1, words.size());
        switch (name) {
            case "tap":
                View view = view(args.get(0), true);
                // If NAME is a link's text inside the found view, that span is clicked rather than
                // the whole view, since withText also matches a TextView by its links' text.
                ClickableSpan link = links(view).get(args.get(0));
                if (link != null) {
                    link.onClick(view);
                } else {
                    tap(view);
                }
                break;
            case "type":
                ((EditText) view(args.get(0), false)).setText(String.join(" ", args.subList(1, args.size())));
                break;
            case "back":
                // When outside, back returns to the game instead: the top activity, stopped on
                // leaving, is restarted and resumed.
                if (outside) {
                    outside = false;
                    out.println("back in the game");
                    activities.peek().restart().resume();
                    break;
                }
                // Starts from the top window, but the loop runs bottom to top, so the last
                // printable window, which is the topmost one, receives the key. An empty window
                // list throws here.
                View root = windows().get(windows().size() - 1);
                for (View window : windows()) {
                    if (printable(window)) {
                        root = window;
                    }
                }
                // A down and an up event together make one key press.
                root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case "screen":
                printWindows();
                break;
            case "grant":
            case "deny":
                answerPermissions(name.equals("grant"));
                break;
            case "push":
                // the push vendor's service delivers a message to the app
                out.println(PushClient.getInstance().deliver("m" + System.nanoTime(), args.get(0), args.get(1), "")
                        ? "push delivered" : "push refused (push is off)");
                break;
            default:
                call(name, args);
        }
    }

    /** A public static call of AppActivity with that name and number of arguments. */
    private void call(String name, List<String> args) throws Exception {
        // The first method matching name, public static, and argument count is used.
        // getDeclaredMethods gives no fixed order, so for same-count overloads the choice is not
        // defined.
        for (Method m : AppActivity.class.getDeclaredMethods()) {
            if (m.getName().equals(name) && Modifier.isStatic(m.getModifiers()) && Modifier.isPublic(m.getModifiers())
                    && m.getParameterCount() == args.size()) {
                Object[] values = new Object[args.size()];
                for (int i = 0; i < values.length; i++) {
                    Class<?> type = m.getParameterTypes()[i];
                    // int and boolean parameters are parsed from the text; any other type receives
                    // the raw String. For example, "pay p1 1 ..." passes 1 as an int if that
                    // parameter is int. A non-number throws NumberFormatException, which play
                    // reports.
                    values[i] = type == int.class ? (Object) Integer.parseInt(args.get(i))
                            : type == boolean.class ? (Object) Boolean.parseBoolean(args.get(i)) : args.get(i);
                }
                Object answer = m.invoke(null, values);
                if (m.getReturnType() != void.class) {
                    out.println("returned: " + answer);
                }
                return;
            }
        }
        out.println("unknown command: " + name + " with " + args.size() + " arguments");
    }

    /**
     * Lists each public static method of AppActivity as its name followed by parameter simple
     * names, e.g. "name String int"; used for the help line.
     */
    private static List<String> calls() {
        List<String> calls = new ArrayList<>();
        for (Method m : AppActivity.class.getDeclaredMethods()) {
            if (Modifier.isStatic(m.getModifiers()) && Modifier.isPublic(m.getModifiers())) {
                List<String> types = new ArrayList<>();
                for (Class<?> t : m.getParameterTypes()) {
                    types.add(t.getSimpleName());
                }
                calls.add(types.isEmpty() ? m.getName() : m.getName() + " " + String.join(" ", types));
            }
        }
        // A null comparator sorts the strings in natural order.
        calls.sort(null);
        return calls;
    }

    /** Words split at spaces; "double quotes" keep spaces in one word. */
    private static List<String> words(String line) {
        List<String> words = new ArrayList<>();
        // Group 1 is the inside of a quoted word and group 2 a run of non-spaces. For example,
        // type field "a b" gives [type, field, a b]; a quote left unclosed stays as part of a
        // plain word.
        Matcher m = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(line);
        while (m.find()) {
            words.add(m.group(1) != null ? m.group(1) : m.group(2));
        }
        return words;
    }

    /** A click, or the item click of the list row the view is in when it has no click itself. */
    private void tap(View view) {
        View row = view;
        ViewParent parent = view.getParent();
        // Only when the view has no click listener, it climbs until the parent is an AdapterView
        // or not a View; row ends as the AdapterView's direct child.
        while (!view.hasOnClickListeners() && parent instanceof View && !(parent instanceof AdapterView)) {
            row = (View) parent;
            parent = parent.getParent();
        }
        // If the climb reached an AdapterView, its row gets the item click; otherwise the view's
        // own performClick runs, even without a listener.
        if (!view.hasOnClickListeners() && parent instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) parent;
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
    }

    /**
     * The shown view with that id name (app's, then android's), else with that text, in the
     * topmost window that has one.
     */
    private View view(String name, boolean byText) {
        Resources res = app.getResources();
        // getIdentifier returns 0 for an unknown name, and android's ids are tried next, such as
        // the alert dialog button names.
        int id = res.getIdentifier(name, "id", app.getPackageName());
        if (id == 0) {
            id = res.getIdentifier(name, "id", "android");
        }
        List<View> windows = windows();
        // Top window first, so a dialog's view wins over one in the activity beneath.
        for (int i = windows.size() - 1; i >= 0; i--) {
            View view = id != 0 ? windows.get(i).findViewById(id) : null;
            // An id match that is not shown is skipped, and this window's text search is tried
            // before moving to lower windows.
            if (view != null && view.isShown()) {
                return view;
            }
            // type passes byText false, so fields are found only by id.
            view = byText ? withText(windows.get(i), name) : null;
            if (view != null) {
                return view;
            }
        }
        throw new IllegalArgumentException("no view " + name + " on the screen (try: screen)");
    }

    private static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // A clickable view with no id and no text can be named by its simple class name.
        if (view.isClickable() && view.getId() == View.NO_ID && !(view instanceof TextView) && text.equals(view.getClass().getSimpleName())) {
            return view;
        }
        // Matches the whole text or the text of one of its links.
        if (view instanceof TextView && (text.equals(((TextView) view).getText().toString()) || links(view).containsKey(text))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The links (clickable spans) in the view's text by the text they show; for each, the first, as a touch finds. */
    private static Map<String, ClickableSpan> links(View view) {
        // LinkedHashMap keeps span order, and putIfAbsent keeps the first span when two links show
        // the same text.
        Map<String, ClickableSpan> links = new LinkedHashMap<>();
        CharSequence shown = view instanceof TextView ? ((TextView) view).getText() : null;
        if (shown instanceof Spanned) {
            Spanned spanned = (Spanned) shown;
            for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
                links.putIfAbsent(spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString(), span);
            }
        }
        return links;
    }

    /**
     * The root views of the shown windows, bottom to top: activities, then dialogs and panels,
     * then sub-windows (popups), then system windows (overlays), each group in the order shown.
     */
    @SuppressWarnings("unchecked")
    private static List<View> windows() {
        try {
            // WindowManagerGlobal is not public API, so it is read by reflection. Its mViews list
            // holds the root of each added window; reflection failures become
            // IllegalStateException.
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field field = global.getDeclaredField("mViews");
            field.setAccessible(true);
            List<View> views = new ArrayList<>();
            for (View view : (List<View>) field.get(instance)) {
                if (view.getVisibility() == View.VISIBLE) {
                    views.add(view);
                }
            }
            // List.sort is stable, so windows keep their shown order within each layer.
            views.sort(Comparator.comparingInt(StartSession::layer));
            return views;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int layer(View window) {
        int type = ((WindowManager.LayoutParams) window.getLayoutParams()).type;
        // Maps window types to layers: TYPE_BASE_APPLICATION (activities) is 0, other application
        // types below 1000 (dialogs) are 1, sub-window types 1000 to 1999 are 2, and system types
        // from 2000 are 3.
        return type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION ? 0 : type < 1000 ? 1 : type < 2000 ? 2 : 3;
    }

    /** Each shown window, top first, with what is in it. */
    private void printWindows() {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View window = windows.get(i);
            if (printable(window)) {
                out.println("window: " + ((WindowManager.LayoutParams) window.getLayoutParams()).getTitle()
                        + " (" + new String[]{"activity", "dialog", "popup", "overlay"}[layer(window)] + ")");
                print(window, "  ");
            }
        }
    }

    /** Whether the window shows a text or something to tap. */
    private static boolean printable(View view) {
        // A window holding only hidden views, or visible views without text or click, is left out
        // of the printout and is not a back target.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView || view.isClickable()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (printable(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Each shown view with an id, a text or a click, indented by depth. */
    private void print(View view, String indent) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder();
        // The id's resource name when one exists; ids without a resource entry print as #number.
        if (view.getId() != View.NO_ID) {
            try {
                line.append(app.getResources().getResourceEntryName(view.getId())).append(' ');
            } catch (Resources.NotFoundException e) {
                line.append('#').append(view.getId()).append(' ');
            }
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            line.append('"').append(text.getText()).append('"');
            if (view instanceof EditText && text.getHint() != null) {
                line.append(" hint \"").append(text.getHint()).append('"');
            }
            for (String link : links(view).keySet()) {
                line.append(" link \"").append(link).append('"');
            }
        }
        if (view instanceof WebView) {
            line.append("page ").append(((WebView) view).getUrl());
        }
        // Only text, web and clickable views get a line; children of an unprinted view keep its
        // indent, so depth counts printed ancestors only.
        boolean shown = view instanceof TextView || view instanceof WebView || view.isClickable();
        if (shown) {
            out.println(indent + view.getClass().getSimpleName() + " " + line + (view.isClickable() ? " [tap]" : ""));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), shown ? indent + "  " : indent);
            }
        }
    }

    /**
     * Runs posted work (advancing the clock with real time, so background answers can come in)
     * until the main thread has had nothing to do for half a second; starts the activities asked
     * for; shows what changed.
     */
    private void settle() throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        int quiet = 0;
        // Each round marks quiet if the looper was idle at its start, then runs 100 ms of clock
        // and sleeps 100 ms of real time. Five quiet rounds in a row (about half a second) end it,
        // with at most 150 rounds (about 15 s). Starting or ending an activity resets the count.
        for (int i = 0; i < 150 && quiet < 5; i++) {
            quiet = main.isIdle() ? quiet + 1 : 0;
            main.idleFor(Duration.ofMillis(100));
            if (startActivities() || endActivities()) {
                quiet = 0;
            }
            Thread.sleep(100);
        }
        // Only the latest toast's text is printed, even if several were shown since the last
        // settle.
        if (ShadowToast.shownToastCount() != toasts) {
            toasts = ShadowToast.shownToastCount();
            out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        for (Notification n : posted) {
            if (notifications.add(n)) {
                out.println("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }
        // With no activity left the screen is taken as empty, without reading the window list.
        List<View> windows = activities.isEmpty() ? new ArrayList<>() : windows();
        if (!windows.equals(shownWindows)) {
            shownWindows = windows;
            printWindows();
        }
    }

    /** Activities asked for are started on top; a permission request waits for grant or deny. */
    private boolean startActivities() {
        if (activities.isEmpty()) {
            return false;
        }
        Activity current = activities.peek().get();
        ShadowActivity shadow = shadowOf(current);
        boolean started = false;
        ShadowActivity.IntentForResult next;
        // The matching plain started-activity entry is taken too, so each start is handled once.
        while ((next = shadow.getNextStartedActivityForResult()) != null) {
            shadow.getNextStartedActivity();
            started = true;
            Intent intent = next.intent;
            // A permission request is remembered for grant or deny and not started as an activity.
            if (PERMISSIONS_ACTION.equals(intent.getAction())) {
                permissionActivity = current;
                permissionIntent = intent;
                // Activity.requestPermissions asks through this intent and is kept by the shadow too: one request
                answeredRequests.add(shadow.getLastRequestedPermission());
                out.println("permission request: " + Arrays.toString(intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)) + " (grant or deny)");
                continue;
            }
            Class<? extends Activity> type = activityClass(intent);
            // An intent that does not resolve to this package's activity leaves the game. Only the
            // first such start stops the top activity and sets outside; back undoes it.
            if (type == null) {
                out.println("started outside the game: " + intent + " (back returns to the game"
                        + (String.valueOf(intent.getAction()).startsWith("android.settings.") ? "; grant there switches the app's permissions and drawing over other apps on)" : ")"));
                if (!outside) {
                    outside = true;
                    activities.peek().pause().stop();
                }
                continue;
            }
            out.println("started: " + type.getName());
            // The current top is paused, not stopped, before the new activity is built and set up
            // on top.
            activities.peek().pause();
            activities.push(Robolectric.buildActivity(type, intent).setup());
            // The request is kept so that endActivities can hand back a result when this activity
            // finishes.
            forResult.put(activities.peek(), next);
            // Further starts in this loop are read from the new top activity.
            current = activities.peek().get();
            shadow = shadowOf(current);
        }
        // Requests recorded by the shadow without an intent are announced once; answered requests
        // and the one already pending are skipped.
        for (ActivityController<? extends Activity> controller : activities) {
            ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
            if (request != null && !answeredRequests.contains(request) && request != permissionRequest) {
                permissionActivity = controller.get();
                permissionRequest = request;
                out.println("permission request: " + Arrays.toString(request.requestedPermissions) + " (grant or deny)");
            }
        }
        return started;
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Activity> activityClass(Intent intent) {
        // Null when the intent resolves to nothing, to another package, or to a class that cannot
        // be loaded; startActivities treats null as outside the game.
        android.content.pm.ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (info == null || info.activityInfo == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
            return null;
        }
        try {
            return (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * Finished activities are destroyed; when the top one is, the one below comes back (with the
     * result if asked).
     */
    private boolean endActivities() {
        boolean ended = false;
        // Iterates over a copy because finished controllers are removed from activities inside the
        // loop.
        for (ActivityController<? extends Activity> done : new ArrayList<>(activities)) {
            if (!done.get().isFinishing()) {
                continue;
            }
            boolean top = done == activities.peek();
            activities.remove(done);
            (top ? done.pause() : done).stop().destroy();
            out.println("finished: " + done.get().getClass().getName());
            ended = true;
            if (top && !activities.isEmpty()) {
                ShadowActivity finished = shadowOf(done.get());
                Activity below = activities.peek().get();
                ShadowActivity.IntentForResult request = forResult.remove(done);
                // A negative request code marks a plain startActivity, which expects no result.
                if (request != null && request.requestCode >= 0) {
                    shadowOf(below).receiveResult(request.intent, finished.getResultCode(), finished.getResultIntent());
                }
                // The activity below receives the result before it is resumed, as on Android.
                activities.peek().resume();
            }
        }
        return ended;
    }

    /** What the system's permission dialog would answer. */
    private void answerPermissions(boolean granted) throws PackageManager.NameNotFoundException {
        // With the settings page open and nothing asked, grant or deny switches every permission
        // in the manifest plus drawing over other apps, as the settings page would.
        if (outside && permissionIntent == null && permissionRequest == null) {
            String[] names = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (granted) {
                shadowOf(app).grantPermissions(names);
            } else {
                shadowOf(app).denyPermissions(names);
            }
            ShadowSettings.setCanDrawOverlays(granted);
            out.println((granted ? "switched on: " : "switched off: ") + Arrays.toString(names) + " and drawing over other apps");
            return;
        }
        if (permissionIntent == null && permissionRequest == null) {
            out.println("no permission request");
            return;
        }
        String[] names = permissionIntent != null
                ? permissionIntent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)
                : permissionRequest.requestedPermissions;
        // Every requested name gets the same answer.
        int[] results = new int[names.length];
        Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (granted) {
            shadowOf(app).grantPermissions(names);
        } else {
            shadowOf(app).denyPermissions(names);
        }
        // The intent route gets a result intent through the activity; the shadow route calls
        // onRequestPermissionsResult directly and marks the request answered.
        if (permissionIntent != null) {
            Intent data = new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
            shadowOf(permissionActivity).receiveResult(permissionIntent, Activity.RESULT_OK, data);
        } else {
            answeredRequests.add(permissionRequest);
            permissionActivity.onRequestPermissionsResult(permissionRequest.requestCode, names, results);
        }
        // Cleared so that the next grant or deny reports that no request is pending.
        permissionIntent = null;
        permissionRequest = null;
    }
}
