package cn.edu.brarador;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import android.widget.EditText;

import cn.edu.brarador.activity.GuideActivity;
import cn.edu.brarador.activity.MainActivity;
import cn.edu.brarador.config.AppConfig;
import cn.edu.brarador.frame.TableFiveFrameLayout;
import cn.edu.brarador.util.SharedPreferencesUtil;
import cn.edu.brarador.xw.R;

import com.whos.swiperefreshandload.view.SwipeRefreshLayout;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import com.alipay.sdk.app.PayTask;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for tests and the start: the backend stand-in, reached through the JVM's standard http
 * proxy settings, the main looper run while the app's background work answers, and the screens the app starts.
 */
public final class AppHost {
	private static BackendServer server;

	private AppHost() {
	}

	/** Starts the backend stand-in once per JVM and routes the app's HTTP to it; a test starts here. */
	public static synchronized BackendServer backend() throws Exception {
		screens.clear();
		if (server == null) {
			server = BackendServer.start(0);
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.port()));
		}
		return server;
	}

	/** A test begins: the backend stand-in runs and the main screen is launched. */
	public static Activity start() throws Exception {
		backend();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Runs the main looper until the condition holds; false when it does not within the time. */
	public static boolean idleUntil(BooleanSupplier condition, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			destroyFinished();
			if (condition.getAsBoolean())
				return true;
			if (System.currentTimeMillis() > end)
				return false;
			Thread.sleep(50);
		}
	}

	/** Launches the activity that the given one starts next (waiting for it), as the system would. */
	@SuppressWarnings("unchecked")
	public static Activity next(Activity from) throws Exception {
		idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null
				|| shadowOf(from.getApplication()).peekNextStartedActivity() != null, 10000);
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null)
			intent = shadowOf(from.getApplication()).getNextStartedActivity();
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// The system hands the new screen a copy of the Intent, not the caller's object.
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, copy).setup();
		screens.add(screen);
		return screen.get();
	}

	/** The screens that next() opened. */
	private static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

	/** The system destroys a finished screen, and its receivers stop answering. */
	private static void destroyFinished() {
		for (Iterator<ActivityController<? extends Activity>> it = screens.iterator(); it.hasNext();) {
			ActivityController<? extends Activity> screen = it.next();
			if (screen.get().isFinishing()) {
				it.remove();
				screen.pause().stop().destroy();
			}
		}
	}

	/** Opens the guide as the splash does on a first run, pages to its last slide and taps the button there. */
	public static Activity leaveGuideBy(int button) throws Exception {
		SharedPreferencesUtil.putBoolean("notFirrst", false);
		return leaveGuide(Robolectric.buildActivity(GuideActivity.class).setup().get(), button);
	}

	/** Pages the guide to its last slide and taps the button there. */
	public static Activity leaveGuide(Activity guide, int button) throws Exception {
		for (int slide = 1; slide < 3; slide++) {
			guide.findViewById(com.github.paolorotolo.appintro.R.id.next).performClick();
			idleUntil(() -> false, 300);
		}
		guide.findViewById(button).performClick();
		return guide;
	}

	/** The main screen's shown tab. */
	public static View shownTab(Activity main) {
		ViewGroup frames = main.findViewById(R.id.frameLayout);
		for (int i = 0; i < frames.getChildCount(); i++)
			if (frames.getChildAt(i).getVisibility() == View.VISIBLE)
				return frames.getChildAt(i);
		return null;
	}

	/** Opens the login screen from the main screen's me tab, as a logged-out user would. */
	public static Activity loginScreen(Activity main) throws Exception {
		main.findViewById(R.id.re_five).performClick();
		see(main, "点击登录");
		shownTab(main).findViewById(R.id.title).performClick();
		return next(main);
	}

	/** Logs in from the main screen's me tab with the seed's password, as a user would. */
	public static void logIn(Activity main, String phone) throws Exception {
		Activity login = loginScreen(main);
		logInOn(login, phone, "123456");
		if (!login.isFinishing())
			throw new AssertionError("not logged in: " + texts(login));
		meLoaded(phone);
	}

	/** Waits until the me tab has loaded the profile of the user with this phone and its other replies are in. */
	private static void meLoaded(String phone) throws Exception {
		idleUntil(() -> TableFiveFrameLayout.myView != null && phone.equals(TableFiveFrameLayout.myView.getPhone()), 10000);
		idleUntil(() -> false, 300);
	}

	/** Types the phone and password on the login screen and taps 登录; the toast it shows, if any. */
	public static String logInOn(Activity login, String phone, String password) throws Exception {
		ShadowToast.reset();
		type(login, R.id.editText1, phone);
		type(login, R.id.editText2, password);
		login.findViewById(R.id.textView2).performClick();
		idleUntil(() -> ShadowToast.getTextOfLatestToast() != null || login.isFinishing(), 10000);
		return ShadowToast.getTextOfLatestToast();
	}

	/** A phone number no user of the stand-in has yet. */
	public static String newPhone() {
		return String.format("137%08d", (System.currentTimeMillis() * 10 + phones++) % 100000000);
	}

	private static int phones;

	/** Registers a new user from the me tab with the code the stand-in texted and password 123456; the phone. */
	public static String register(Activity main) throws Exception {
		Activity login = loginScreen(main);
		login.findViewById(R.id.textView4).performClick();
		return finishRegister(next(login));
	}

	/** On the register screen: a new phone, get-code, the texted code, password 123456 where asked, submit. */
	public static String finishRegister(Activity register) throws Exception {
		String phone = newPhone();
		type(register, R.id.editText1, phone);
		register.findViewById(R.id.textView1).performClick();
		idleUntil(() -> server.smsCode(phone) != null, 10000);
		type(register, R.id.editText2, server.smsCode(phone));
		type(register, R.id.editText3, "123456");
		register.findViewById(R.id.finsh).performClick();
		if (!idleUntil(register::isFinishing, 10000))
			throw new AssertionError("not registered: " + texts(register));
		meLoaded(phone);
		return phone;
	}

	/** Plays WeChat's part after a screen sent it a request: WeChat answers through the app's entry screen, which
	 * gets the answer as a new Intent when it is the one on top (it is singleTop). */
	public static void weChat(Activity from) throws Exception {
		idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null, 10000);
		Intent answer = shadowOf(from).peekNextStartedActivity();
		for (ActivityController<? extends Activity> screen : screens)
			if (screen.get() == from && answer.getComponent().getClassName().equals(from.getClass().getName())) {
				screen.newIntent(shadowOf(from).getNextStartedActivity());
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		Activity entry = next(from);
		idleUntil(() -> false, 300);
		entry.finish();
	}

	/** Opens the settings from the main screen's me tab. */
	public static Activity settings(Activity main) throws Exception {
		main.findViewById(R.id.re_five).performClick();
		tap(main, "设置");
		return next(main);
	}

	/** Asks a public question from the Q&A tab: a tag, the industry 互联网, this title and a description. */
	public static void ask(Activity main, String title) throws Exception {
		askOn(questionForm(main), title);
	}

	/** Opens the form of a public question from the Q&A tab. */
	public static Activity questionForm(Activity main) throws Exception {
		main.findViewById(R.id.re_two).performClick();
		see(main, "响问答");
		shownTab(main).findViewById(R.id.addQ).performClick();
		return next(main);
	}

	/** On a question form: a tag, the industry 互联网, this title and a description; submits it. */
	public static void askOn(Activity form, String title) throws Exception {
		type(form, R.id.editText1, "提问");
		form.findViewById(R.id.addT).performClick();
		form.findViewById(R.id.textView1).performClick();
		tap(popup(form), "互联网");
		type(form, R.id.editText2, title);
		type(form, R.id.editText3, "想听听大家的看法");
		form.findViewById(R.id.finsh).performClick();
		if (!idleUntil(form::isFinishing, 10000))
			throw new AssertionError("not asked: " + texts(form));
	}

	/** Opens a question from the Q&A tab by its title, once its detail has loaded. */
	public static Activity question(Activity main, String title) throws Exception {
		main.findViewById(R.id.re_two).performClick();
		tap(main, title);
		Activity question = next(main);
		see(question, title, "人关注");
		return question;
	}

	/** Opens a counselor's answer from the Q&A tab by its text, once its detail has loaded. */
	public static Activity answer(Activity main, String text) throws Exception {
		main.findViewById(R.id.re_two).performClick();
		tap(main, text);
		Activity answer = next(main);
		see(answer, "收藏 ", "赞 ", "评论 ");
		return answer;
	}

	/** Opens a counselor's profile from the experts tab, once it has loaded. */
	public static Activity counselor(Activity main, String name) throws Exception {
		main.findViewById(R.id.re_three).performClick();
		tap(main, name);
		Activity profile = next(main);
		see(profile, name, "元/小时");
		return profile;
	}

	/** Books a meeting from a counselor's profile (see meet); the pay screen that follows. */
	public static Activity book(Activity profile) throws Exception {
		profile.findViewById(R.id.textViewyj).performClick();
		return meet(next(profile));
	}

	/** On the meeting form: a subject, a region from the wheels, a street, today, the first start time for an
	 * hour; submits it and returns the pay screen that follows. */
	public static Activity meet(Activity meet) throws Exception {
		type(meet, R.id.editText1, "聊聊增长");
		meet.findViewById(R.id.textView4).performClick();
		View wheels = popup(meet);
		turn(wheels.findViewById(R.id.one), 2);
		tap(wheels, "确定");
		type(meet, R.id.editText2, "科技园一路1号");
		meet.findViewById(R.id.textView1).performClick();
		tap(dialog("Done"), "Done");
		meet.findViewById(R.id.textView2).performClick();
		View time = dialog("开始时间");
		turn(time.findViewById(R.id.two), 1);
		tap(time, "确定");
		meet.findViewById(R.id.finsh).performClick();
		return next(meet);
	}

	/** Asks a counselor a paid question from the profile, the form filled as askOn fills it; the pay screen that
	 * follows. */
	public static Activity askCounselor(Activity profile, String title) throws Exception {
		profile.findViewById(R.id.textView9).performClick();
		Activity ask = next(profile);
		askOn(ask, title);
		return next(ask);
	}

	/** On the counselor form: a description, a tag, a case, a topic, the address wheels, an industry, a function
	 * and its direction, a company, a position and a name card from the gallery; submits it and closes the
	 * dialog that follows, whose message it returns. */
	public static String apply(Activity form) throws Exception {
		type(form, R.id.editText2, "十年增长经验");
		type(form, R.id.editText3, "增长");
		type(form, R.id.editText9, "从0到1做增长");
		type(form, R.id.editText5, "某增长公司");
		type(form, R.id.editText6, "增长顾问");
		form.findViewById(R.id.re6).performClick();
		Activity anlie = next(form);
		type(anlie, R.id.editText1, "带一个新品牌从0做到10万用户");
		anlie.findViewById(R.id.finsh).performClick();
		giveResult(form, anlie);
		form.findViewById(R.id.editText4).performClick();
		View wheels = popup(form);
		turn(wheels.findViewById(R.id.one), 3);
		tap(wheels, "确定");
		form.findViewById(R.id.textView2).performClick();
		tap(popup(form), "教育");
		form.findViewById(R.id.textView4).performClick();
		tap(popup(form), "运营");
		form.findViewById(R.id.textView5).performClick();
		tap(popup(form), "编辑");
		form.findViewById(R.id.re1).performClick();
		tap(dialog("相册"), "相册");
		gallery(form);
		form.findViewById(R.id.finsh).performClick();
		View done = dialog("确定");
		String message = texts(done);
		tap(done, "确定");
		// Meanwhile the app reloads the user it keeps.
		idleUntil(() -> "十年增长经验".equals(AppConfig.user.getDescription()), 10000);
		return message;
	}

	/** Taps a toggle twice (like, collect): its count "label N" goes up by one, then back. */
	public static void toggles(Activity screen, int button, int count, String label) throws Exception {
		int before = Integer.parseInt(((TextView) screen.findViewById(count)).getText().toString().substring(label.length()));
		screen.findViewById(button).performClick();
		see(screen, label + (before + 1));
		screen.findViewById(button).performClick();
		if (!idleUntil(() -> ((TextView) screen.findViewById(count)).getText().toString().equals(label + before), 10000))
			throw new AssertionError(label + before + " not shown again");
	}

	/** Posts a comment from a comment screen's box (editText1, add); the toast it shows. */
	public static String comment(Activity screen, String said) throws Exception {
		type(screen, R.id.editText1, said);
		return toast(() -> screen.findViewById(R.id.add).performClick());
	}

	/** Likes a comment by its row's heart (imageView2), then unlikes it, each shown by the heart's picture. */
	public static void likeAndUnlike(Activity screen, String said) throws Exception {
		for (int icon : new int[] { R.drawable.zan_red, R.drawable.zan }) {
			row(screen, said).findViewById(R.id.imageView2).performClick();
			if (!idleUntil(() -> heart(screen, said) == icon, 10000))
				throw new AssertionError("the heart of " + said + " did not change");
		}
	}

	private static int heart(Activity screen, String said) {
		try {
			return shadowOf(((ImageView) row(screen, said).findViewById(R.id.imageView2)).getDrawable()).getCreatedFromResId();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Adds a picture to a question or answer form from the gallery, cropped, and waits for its upload. */
	public static void attachPicture(Activity form) throws Exception {
		GridView pictures = form.findViewById(R.id.grid);
		int before = pictures.getCount();
		form.findViewById(R.id.imageView2).performClick();
		gallery(form);
		crop(form);
		if (!idleUntil(() -> pictures.getCount() == before + 1, 10000))
			throw new AssertionError("picture not uploaded");
	}

	/** Opens the wallet from the me tab, once its balance has loaded. */
	public static Activity wallet(Activity main) throws Exception {
		main.findViewById(R.id.re_five).performClick();
		tap(main, "我的钱包");
		Activity wallet = next(main);
		see(wallet, "我的钱包", ".00");
		return wallet;
	}

	/** From the wallet, picks a recharge tile ("6.00元", ...) and confirms; the pay screen. */
	public static Activity recharge(Activity wallet, String tile) throws Exception {
		wallet.findViewById(R.id.re2).performClick();
		Activity add = next(wallet);
		tap(add, tile);
		add.findViewById(R.id.textView2).performClick();
		return next(add);
	}

	/** The system hands a finished screen's result to the screen that started it for one. */
	public static void giveResult(Activity caller, Activity finished) {
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
	}

	/** The list row that shows this text on the screen, scrolling and paging its list to it. */
	public static View row(Activity activity, String text) throws Exception {
		View v = findWaiting(activity.getWindow().getDecorView(), text);
		while (!(v.getParent() instanceof AdapterView))
			v = (View) v.getParent();
		return v;
	}

	/** Pays the order of the pay screen with Alipay, which answers paid, then Alipay tells the server; the pay
	 * screen's last word. */
	public static String payWithAlipay(Activity pay) throws Exception {
		see(pay, "支付金额：", "确认支付");
		pay.findViewById(R.id.ll4).performClick();
		PayTask.answerNextPayPaid();
		pay.findViewById(R.id.finsh).performClick();
		if (!idleUntil(pay::isFinishing, 10000))
			throw new AssertionError("not paid: " + texts(pay));
		server.markPaid(server.lastOrderId());
		return ShadowToast.getTextOfLatestToast();
	}

	/** The gallery's part: the user picks a picture (wider than high) that the screen asked for. */
	public static void gallery(Activity from) throws Exception {
		File picture = File.createTempFile("picture", ".png");
		try (InputStream in = BackendServer.class.getResourceAsStream("static/banner.png")) {
			Files.copy(in, picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		gallery(from, Uri.fromFile(picture));
	}

	/** The camera's part: a shot takes a second, then the picture is written where the screen named. */
	public static void camera(Activity from) throws Exception {
		Intent shot = startedForResult(from);
		Thread.sleep(1000);
		try (InputStream in = BackendServer.class.getResourceAsStream("static/banner.png")) {
			Files.copy(in, Paths.get(((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()),
					StandardCopyOption.REPLACE_EXISTING);
		}
		shadowOf(from).receiveResult(shot, Activity.RESULT_OK, new Intent());
	}

	/** The system crop's part: the middle square of the source, written where the screen named. */
	public static void crop(Activity from) throws Exception {
		Intent crop = startedForResult(from);
		BufferedImage source = ImageIO.read(new File(crop.getData().getPath()));
		int side = Math.min(source.getWidth(), source.getHeight());
		BufferedImage square = source.getSubimage((source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
		ImageIO.write(square, "jpg", new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(from).receiveResult(crop, Activity.RESULT_OK, new Intent());
	}

	/** The part of the screen (gallery, camera) that the screen started for a result, when the user backs out. */
	public static void cancelled(Activity from) throws Exception {
		shadowOf(from).receiveResult(startedForResult(from), Activity.RESULT_CANCELED, null);
	}

	/** The gallery's part when the user picks this item. */
	public static void gallery(Activity from, Uri picked) throws Exception {
		shadowOf(from).receiveResult(startedForResult(from), Activity.RESULT_OK, new Intent().setData(picked));
	}

	/** A picture the gallery offers that its provider no longer holds: the provider answers no row for it. */
	public static Uri pictureGoneFromTheGallery() {
		return Uri.parse("content://media/external/images/media/" + (100000 + phones++));
	}

	private static Intent startedForResult(Activity from) throws Exception {
		idleUntil(() -> shadowOf(from).peekNextStartedActivityForResult() != null, 10000);
		return shadowOf(from).getNextStartedActivityForResult().intent;
	}

	/** Turns a wheel picker (the app's show five rows) by a finger's slow drag over some rows, and lets it settle. */
	public static void turn(View wheel, int rows) {
		long t = SystemClock.uptimeMillis();
		float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
		float dy = -rows * (wheel.getHeight() - wheel.getPaddingTop() - wheel.getPaddingBottom()) / 5f;
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++)
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, x, y + dy, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** The content of the popup window shown last. */
	public static View popup(Activity activity) throws Exception {
		idleUntil(() -> false, 200);
		return shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** The window of the dialog shown last, once it is showing with this text. */
	public static View dialog(String shows) throws Exception {
		if (!idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(shows), 10000))
			throw new AssertionError("no dialog with " + shows);
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	/** Logs out from the settings, opened from the me tab. */
	public static void logOut(Activity main) throws Exception {
		settings(main).findViewById(R.id.textView3).performClick();
	}

	/** The app's server cannot be reached until the returned handle is closed: each request of the app gets the
	 * answer a gateway gives then (503), which the app takes for a network error. */
	public static AutoCloseable serverDown() throws Exception {
		HttpServer gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		gateway.createContext("/", ex -> {
			ex.getRequestBody().readAllBytes();
			ex.sendResponseHeaders(503, -1);
			ex.close();
		});
		gateway.start();
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", String.valueOf(gateway.getAddress().getPort()));
		return () -> {
			System.setProperty("http.proxyPort", port);
			gateway.stop(0);
		};
	}

	/** A user pulls up for the next page while the server cannot be reached, and again once it can; the rows
	 * the list then holds. */
	public static int nextPageAfterAFailure(View refresh, AbsListView list) throws Exception {
		try (AutoCloseable down = serverDown()) {
			String said = toast(() -> loadMore(refresh, list));
			if (!"网络错误".equals(said))
				throw new AssertionError("the next page did not fail: " + said);
		}
		int rows = list.getCount();
		loadMore(refresh, list);
		idleUntil(() -> list.getCount() > rows, 10000);
		return list.getCount();
	}

	/** Answers a question as the counselor logged in, from its detail screen. */
	public static void answerOn(Activity question, String said) throws Exception {
		question.findViewById(R.id.textView6).performClick();
		Activity answer = next(question);
		type(answer, R.id.editText1, said);
		answer.findViewById(R.id.finsh).performClick();
		if (!idleUntil(answer::isFinishing, 10000))
			throw new AssertionError("not answered: " + texts(answer));
	}

	/** What a new process would not have: the app's static state. */
	public static void endProcess() {
		AppConfig.user = null;
		AppConfig.isGW = false;
		TableFiveFrameLayout.myView = null;
	}

	/** Waits until the screen shows these texts in this order. */
	public static void see(Activity activity, String... texts) throws Exception {
		if (!idleUntil(() -> {
			String shown = texts(activity);
			int at = 0;
			for (String t : texts)
				if ((at = shown.indexOf(t, at)) < 0)
					return false;
			return true;
		}, 10000))
			throw new AssertionError("not shown: " + String.join(", ", texts) + " in: " + texts(activity));
	}

	/** The text a view of the screen shows. */
	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Types into a text field of the screen. */
	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Taps the view that shows this text on the screen, scrolling its lists to it, as a finger would. */
	public static void tap(Activity activity, String text) throws Exception {
		tap(activity.getWindow().getDecorView(), text);
	}

	/** Taps the view under root that shows this text: its nearest clickable parent, or its row in a list. */
	public static void tap(View root, String text) throws Exception {
		View v = findWaiting(root, text);
		for (; !v.hasOnClickListeners(); v = (View) v.getParent())
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int at = list.getPositionForView(v);
				list.performItemClick(v, at, list.getItemIdAtPosition(at));
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The shown view under root with this text, waiting for it while lists scroll and page. */
	private static View findWaiting(View root, String text) throws Exception {
		View[] hit = new View[1];
		idleUntil(() -> {
			try {
				return (hit[0] = findScrolling(root, text)) != null;
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}, 20000);
		if (hit[0] == null)
			throw new AssertionError("no " + text + " in: " + texts(root));
		return hit[0];
	}

	/** The shown view with this text, after scrolling each list through its rows, and at its end pulling up for
	 * the next page, if need be. */
	private static View findScrolling(View root, String text) throws InterruptedException {
		View v = find(root, text);
		for (AbsListView list : lists(root, new ArrayList<>())) {
			for (int i = 0; v == null && i < list.getCount(); i++) {
				list.setSelection(i);
				layOut(list);
				v = find(list, text);
			}
			if (v == null && list.getCount() > 0 && list.getParent() instanceof SwipeRefreshLayout) {
				int rows = list.getCount();
				loadMore((View) list.getParent(), list);
				idleUntil(() -> list.getCount() > rows, 2000);
			}
		}
		return v;
	}

	/** The shown view whose text is this text, or else the first that contains it. */
	private static View find(View root, String text) {
		List<TextView> shown = new ArrayList<>();
		shown(root, shown);
		for (TextView v : shown)
			if (v.getText().toString().trim().equals(text))
				return v;
		for (TextView v : shown)
			if (v.getText().toString().contains(text))
				return v;
		return null;
	}

	private static void shown(View v, List<TextView> into) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView)
			into.add((TextView) v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				shown(((ViewGroup) v).getChildAt(i), into);
	}

	private static List<AbsListView> lists(View v, List<AbsListView> into) {
		if (v.getVisibility() != View.VISIBLE)
			return into;
		if (v instanceof AbsListView)
			into.add((AbsListView) v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				lists(((ViewGroup) v).getChildAt(i), into);
		return into;
	}

	/** Runs a user's step and waits for the toast it shows; its text. */
	public static String toast(ThrowingRunnable step) throws Exception {
		ShadowToast.reset();
		step.run();
		idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
		return ShadowToast.getTextOfLatestToast();
	}

	/** A user's step that may throw. */
	public interface ThrowingRunnable {
		void run() throws Exception;
	}

	/** A finger's pull on a view: down, ten moves, up. */
	public static void pull(View v, float dy) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = dy > 0 ? 100 : v.getHeight() - 100;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	/** Scrolls a list to its end and pulls up there, as a user loads the next page. */
	public static void loadMore(View refresh, AbsListView list) {
		list.setSelection(list.getCount() - 1);
		layOut(refresh);
		pull(refresh, -400);
	}

	/** Lays a view out again at once in its place, as the next frame would. */
	private static void layOut(View v) {
		v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(v.getHeight(), View.MeasureSpec.EXACTLY));
		v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
	}

	/** The texts a user sees on the screen, in layout order. */
	public static String texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/** The texts a user sees under a view, in layout order. */
	public static String texts(View root) {
		StringBuilder sb = new StringBuilder();
		texts(root, sb);
		return sb.toString().trim();
	}

	private static void texts(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			sb.append(((TextView) v).getText()).append(" | ");
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), sb);
	}
}
