/*
 * Runs a timed multiple-choice quiz screen. It fetches questions in pages of 50 from a network
 * module, picks one at random and gives the player 60 seconds to tap one of up to four answers. A
 * right answer blinks its overlay, and the end of that blink scores points and moves on. A wrong
 * answer or a timeout blinks the right option, and the end of that blink opens a dialog that sends
 * the score and offers a replay or exit. The shared flags istraloi and istime gate every input, so
 * each question takes only one answer, swap or 50/50 use.
 */
package com.ralrerio.msport;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrerio.network.ConnectNetwork;
import com.ralrerio.network.INetworkCallback;
import com.ralrerio.network.obNetwork;
import com.ralrerio.object.TaiKhoan;
import com.ralrerio.object.TriVia;
import com.ralrerio.object.Var;
import com.ralrerio.utils.DialogThongBao;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class TriViaChiTiet extends BaseActivity implements View.OnClickListener,
		Animation.AnimationListener {
	/**
	 * cauhoiN are the tappable answer buttons; cauhoiNa are overlay buttons with the same text
	 * that are only shown to blink the chosen or correct answer.
	 */
	Button back, cauhoi1, cauhoi2, cauhoi3, cauhoi4, cauhoi1a, cauhoi2a,
			cauhoi3a, cauhoi4a, diem, doicauhoi, luachon50;
	TextView cauhoi, socauhoi, timetrivia;
	Animation anima;
	/**
	 * Index into listCauhoi of the question on screen; every answer check and removal reads it, so
	 * it must stay valid until the question is removed.
	 */
	private int random = 0;
	/**
	 * Tells onAnimationEnd whether the blink that just finished belongs to a correct answer (score
	 * and advance) or not (show the game-over dialog).
	 */
	private boolean isdung = false;
	private final Handler handler = new Handler();
	/**
	 * Zero-based page number sent to the server; bumped each time the loaded questions run out.
	 */
	private int currpage = 0;
	/**
	 * Cleared when a page returns fewer than 50 questions, after which initContent sends no more
	 * requests.
	 */
	private boolean isnext = true;
	/**
	 * One-based question number, also the points a correct answer earns.
	 */
	private int cauhoithu = 1;
	/**
	 * True while the 50/50 and swap-question lifelines are still unused.
	 */
	private boolean isluachon = true, isdoicauhoi = true;
	/**
	 * Wall-clock start of the current question in milliseconds, set by SetCauHoi and read by the
	 * countdown.
	 */
	private long time = 0;
	private int diemso;
	private ArrayList<TriVia> listCauhoi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chitiettrivia);
		// Resets game state for a fresh screen before any view is bound.
		random = 0;
		isdung = false;
		isnext = true;
		anima = AnimationUtils.loadAnimation(TriViaChiTiet.this,
				R.anim.nhapnhay);
		// One animation instance serves every blink, so this listener's onAnimationEnd fires after
		// each blink, whether the answer was right or wrong.
		anima.setAnimationListener(this);
		socauhoi = (TextView) findViewById(R.id.tvtrivia);
		cauhoithu = 1;
		diemso = 0;
		isluachon = true;
		isdoicauhoi = true;
		socauhoi.setText("Câu hỏi số " + cauhoithu);
		socauhoi.setTypeface(Var.font);
		cauhoi = (TextView) findViewById(R.id.tvCauHoiGame);
		cauhoi.setTypeface(Var.font);
		timetrivia = (TextView) findViewById(R.id.timetrivia);
		timetrivia.setTypeface(Var.font1);
		back = (Button) findViewById(R.id.btnBacktrivia);
		back.setOnClickListener(this);
		cauhoi1 = (Button) findViewById(R.id.btnCauHoi1);
		cauhoi1.setOnClickListener(this);
		cauhoi2 = (Button) findViewById(R.id.btnCauHoi2);
		cauhoi2.setOnClickListener(this);
		cauhoi3 = (Button) findViewById(R.id.btnCauHoi3);
		cauhoi3.setOnClickListener(this);
		cauhoi4 = (Button) findViewById(R.id.btnCauHoi4);
		cauhoi4.setOnClickListener(this);
		cauhoi1a = (Button) findViewById(R.id.btnCauHoi1a);
		cauhoi2a = (Button) findViewById(R.id.btnCauHoi2a);
		cauhoi3a = (Button) findViewById(R.id.btnCauHoi3a);
		cauhoi4a = (Button) findViewById(R.id.btnCauHoi4a);
		cauhoi1.setTypeface(Var.font1);
		cauhoi2.setTypeface(Var.font1);
		cauhoi3.setTypeface(Var.font1);
		cauhoi4.setTypeface(Var.font1);
		cauhoi1a.setTypeface(Var.font1);
		cauhoi2a.setTypeface(Var.font1);
		cauhoi3a.setTypeface(Var.font1);
		cauhoi4a.setTypeface(Var.font1);
		diem = (Button) findViewById(R.id.tvDiem);
		diem.setText("" + diemso);
		luachon50 = (Button) findViewById(R.id.btn50);
		luachon50.setOnClickListener(this);
		doicauhoi = (Button) findViewById(R.id.btnDoiCauHoi);
		doicauhoi.setOnClickListener(this);
		// Both flags were set to true just above, so only the enabled look applies here; the else
		// branches match the used-up look that onClick sets.
		if (isluachon) {
			luachon50.setPressed(false);
			luachon50.setClickable(true);
			luachon50.setBackgroundResource(R.drawable.btn_501);
			luachon50.setTextColor(Color.WHITE);
		} else {
			luachon50.setPressed(true);
			luachon50.setClickable(false);
			luachon50.setBackgroundResource(R.drawable.btn_50);
			luachon50.setTextColor(0xFF59595B);
		}
		if (isdoicauhoi) {
			doicauhoi.setPressed(false);
			doicauhoi.setClickable(true);
			doicauhoi.setBackgroundResource(R.drawable.btn_doicauhoi1);
			doicauhoi.setTextColor(Color.WHITE);
		} else {
			doicauhoi.setPressed(true);
			doicauhoi.setClickable(false);
			doicauhoi.setBackgroundResource(R.drawable.btn_doicauhoi);
			doicauhoi.setTextColor(0xFF59595B);
		}
		listCauhoi = new ArrayList<TriVia>();
		currpage = 0;
		// Question display starts only once the first page arrives; SetCauHoi is called from the
		// network callback.
		initContent(currpage);
	}

	/**
	 * Recomputes the remaining time from the stored start time on each run. Example: 14,700 ms
	 * elapsed leaves 45,300 ms and shows "45". It reposts itself after 1 ms while time remains and
	 * stops posting once it reaches zero.
	 */
	private Runnable countdownUpdater = new Runnable() {
		@Override
		public void run() {
			int elapsed = (int) (System.currentTimeMillis() - time);
			int remaining = 60000 - elapsed;
			if (remaining > 0) {
				timetrivia.setText(String.format("%2d", remaining / 1000));
			} else {
				timetrivia.setText("00");
			}
			// On timeout with no answer given, the correct option blinks with isdung false, so the
			// end of that animation leads to the wrong-answer dialog.
			if (remaining <= 0) {
				if (!istraloi) {
					istime = true;
					isdung = false;
					AnimationSai(CheckDapAnDung(listCauhoi.get(random)
							.getDapAn()));
				}
			} else {
				handler.postDelayed(countdownUpdater, 1);
			}
		}
	};
	/**
	 * Declared after the Runnable but only read when it runs, by which point all field
	 * initializers have run.
	 */
	private boolean istraloi = false, istime = false;

	@Override
	protected void onDestroy() {
		// Stops the question timer, however the screen is left.
		handler.removeCallbacks(countdownUpdater);
		super.onDestroy();
	}

	/**
	 * Maps the answer letter case-insensitively: "a" or "A" gives 1 and so on up to "D" giving 4;
	 * anything else returns -1.
	 */
	public int CheckDapAnDung(String dapan) {
		if (dapan.equalsIgnoreCase("A")) {
			return 1;
		} else if (dapan.equalsIgnoreCase("B")) {
			return 2;
		} else if (dapan.equalsIgnoreCase("C")) {
			return 3;
		} else if (dapan.equalsIgnoreCase("D")) {
			return 4;
		} else
			return -1;
	}

	/**
	 * Shows and blinks the overlay of the correct option. For -1 no case matches, so no animation
	 * starts and onAnimationEnd is never reached for that question.
	 */
	public void AnimationSai(int dapan) {
		switch (dapan) {
		case 1:
			cauhoi1a.setVisibility(View.VISIBLE);
			cauhoi1a.setBackgroundResource(R.drawable.btn_gametrivi1b);
			cauhoi1a.startAnimation(anima);
			break;
		case 2:
			cauhoi2a.setVisibility(View.VISIBLE);
			cauhoi2a.setBackgroundResource(R.drawable.btn_gametrivi1b);
			cauhoi2a.startAnimation(anima);
			break;
		case 3:
			cauhoi3a.setVisibility(View.VISIBLE);
			cauhoi3a.setBackgroundResource(R.drawable.btn_gametrivi1b);
			cauhoi3a.startAnimation(anima);
			break;
		case 4:
			cauhoi4a.setVisibility(View.VISIBLE);
			cauhoi4a.setBackgroundResource(R.drawable.btn_gametrivi1b);
			cauhoi4a.startAnimation(anima);
			break;
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBacktrivia:
			finish();
			break;
		// Swap lifeline: discards the current question unanswered and shows another, or fetches
		// the next page when none are left. It is allowed only before an answer or timeout.
		case R.id.btnDoiCauHoi:
			if (!istraloi && !istime) {
				listCauhoi.remove(random);
				if (listCauhoi.size() > 0)
					SetCauHoi();
				else {
					currpage++;
					initContent(currpage);
				}
				doicauhoi.setPressed(true);
				doicauhoi.setClickable(false);
				doicauhoi.setBackgroundResource(R.drawable.btn_doicauhoi);
				doicauhoi.setTextColor(0xFF59595B);
				isdoicauhoi = false;
			}
			break;
		// 50/50 lifeline: hides two of the three wrong options, leaving the correct one plus one
		// randomly kept wrong option. Example: correct A with randomdapan 2 hides B and D, leaving
		// A and C. If the answer letter maps to -1, nothing is hidden but the lifeline is still
		// spent.
		case R.id.btn50:
			if (!istraloi && !istime) {
				int i = CheckDapAnDung(listCauhoi.get(random).getDapAn());
				int randomdapan = getRandom(1, 3);
				switch (i) {
				case 1:
					switch (randomdapan) {
					case 1:
						cauhoi3.setVisibility(View.INVISIBLE);
						cauhoi3.setClickable(false);
						cauhoi4.setVisibility(View.INVISIBLE);
						cauhoi4.setClickable(false);
						break;
					case 2:
						cauhoi2.setVisibility(View.INVISIBLE);
						cauhoi2.setClickable(false);
						cauhoi4.setVisibility(View.INVISIBLE);
						cauhoi4.setClickable(false);
						break;
					case 3:
						cauhoi3.setVisibility(View.INVISIBLE);
						cauhoi3.setClickable(false);
						cauhoi2.setVisibility(View.INVISIBLE);
						cauhoi2.setClickable(false);
						break;
					}
					break;
				case 2:
					switch (randomdapan) {
					case 1:
						cauhoi3.setVisibility(View.INVISIBLE);
						cauhoi3.setClickable(false);
						cauhoi4.setVisibility(View.INVISIBLE);
						cauhoi4.setClickable(false);
						break;
					case 2:
						cauhoi1.setVisibility(View.INVISIBLE);
						cauhoi1.setClickable(false);
						cauhoi4.setVisibility(View.INVISIBLE);
						cauhoi4.setClickable(false);
						break;
					case 3:
						cauhoi3.setVisibility(View.INVISIBLE);
						cauhoi3.setClickable(false);
						cauhoi1.setVisibility(View.INVISIBLE);
						cauhoi1.setClickable(false);
						break;
					}
					break;
				case 3:
					switch (randomdapan) {
					case 1:
						cauhoi2.setVisibility(View.INVISIBLE);
						cauhoi2.setClickable(false);
						cauhoi4.setVisibility(View.INVISIBLE);
						cauhoi4.setClickable(false);
						break;
					case 2:
						cauhoi1.setVisibility(View.INVISIBLE);
						cauhoi1.setClickable(false);
						cauhoi4.setVisibility(View.INVISIBLE);
						cauhoi4.setClickable(false);
						break;
					case 3:
						cauhoi1.setVisibility(View.INVISIBLE);
						cauhoi1.setClickable(false);
						cauhoi2.setVisibility(View.INVISIBLE);
						cauhoi2.setClickable(false);
						break;
					}
					break;
				case 4:
					switch (randomdapan) {
					case 1:
						cauhoi3.setVisibility(View.INVISIBLE);
						cauhoi3.setClickable(false);
						cauhoi2.setVisibility(View.INVISIBLE);
						cauhoi2.setClickable(false);
						break;
					case 2:
						cauhoi1.setVisibility(View.INVISIBLE);
						cauhoi1.setClickable(false);
						cauhoi3.setVisibility(View.INVISIBLE);
						cauhoi3.setClickable(false);
						break;
					case 3:
						cauhoi1.setVisibility(View.INVISIBLE);
						cauhoi1.setClickable(false);
						cauhoi2.setVisibility(View.INVISIBLE);
						cauhoi2.setClickable(false);
						break;
					}
					break;
				}
				luachon50.setPressed(true);
				luachon50.setClickable(false);
				luachon50.setBackgroundResource(R.drawable.btn_50);
				isluachon = false;
				luachon50.setTextColor(0xFF59595B);
			}
			break;
		case R.id.btnCauHoi1:
			if (!istraloi && !istime) {
				// Set before checking, so a second tap on any answer is ignored for this question.
				istraloi = true;
				// Correct: the tapped option's overlay blinks, and onAnimationEnd then adds the
				// points.
				if (CheckDapAnDung(listCauhoi.get(random).getDapAn()) == 1) {
					isdung = true;
					cauhoi1a.setVisibility(View.VISIBLE);
					cauhoi1.setBackgroundResource(R.drawable.btn_gametrivi1);
					cauhoi1a.setBackgroundResource(R.drawable.btn_gametrivi1a);
					cauhoi1a.startAnimation(anima);
				} else {
					// Wrong: marks the tapped button, then blinks the right option; the end of
					// that blink triggers the game-over dialog.
					cauhoi1.setBackgroundResource(R.drawable.btn_gametrivi1a);
					isdung = false;
					AnimationSai(CheckDapAnDung(listCauhoi.get(random)
							.getDapAn()));
				}
			}
			break;
		case R.id.btnCauHoi2:
			if (!istraloi && !istime) {
				istraloi = true;
				if (CheckDapAnDung(listCauhoi.get(random).getDapAn()) == 2) {
					isdung = true;
					cauhoi2a.setVisibility(View.VISIBLE);
					cauhoi2.setBackgroundResource(R.drawable.btn_gametrivi1);
					cauhoi2a.setBackgroundResource(R.drawable.btn_gametrivi1a);
					cauhoi2a.startAnimation(anima);
				} else {
					cauhoi2.setBackgroundResource(R.drawable.btn_gametrivi1a);
					isdung = false;
					AnimationSai(CheckDapAnDung(listCauhoi.get(random)
							.getDapAn()));
				}
			}
			break;
		case R.id.btnCauHoi3:
			if (!istraloi && !istime) {
				istraloi = true;
				if (CheckDapAnDung(listCauhoi.get(random).getDapAn()) == 3) {
					isdung = true;
					cauhoi3a.setVisibility(View.VISIBLE);
					cauhoi3.setBackgroundResource(R.drawable.btn_gametrivi1);
					cauhoi3a.setBackgroundResource(R.drawable.btn_gametrivi1a);
					cauhoi3a.startAnimation(anima);
				} else {
					cauhoi3.setBackgroundResource(R.drawable.btn_gametrivi1a);
					isdung = false;
					AnimationSai(CheckDapAnDung(listCauhoi.get(random)
							.getDapAn()));
				}
			}
			break;
		case R.id.btnCauHoi4:
			if (!istraloi && !istime) {
				istraloi = true;
				if (CheckDapAnDung(listCauhoi.get(random).getDapAn()) == 4) {
					isdung = true;
					cauhoi4a.setVisibility(View.VISIBLE);
					cauhoi4.setBackgroundResource(R.drawable.btn_gametrivi1);
					cauhoi4a.setBackgroundResource(R.drawable.btn_gametrivi1a);
					cauhoi4a.startAnimation(anima);
				} else {
					cauhoi4.setBackgroundResource(R.drawable.btn_gametrivi1a);
					isdung = false;
					AnimationSai(CheckDapAnDung(listCauhoi.get(random)
							.getDapAn()));
				}
			}
			break;
		}
	}

	/**
	 * After a correct blink the score grows by the question number, so three right answers in a
	 * row give 1 + 2 + 3 = 6. The answered question is removed so it cannot be picked again.
	 * isdung is cleared at the end so a later blink is not scored twice.
	 */
	public void onAnimationEnd(Animation animation) {
		if (isdung) {
			diemso += cauhoithu;
			diem.setText("" + diemso);
			cauhoithu++;
			socauhoi.setText("Câu hỏi số " + cauhoithu);
			listCauhoi.remove(random);
			if (listCauhoi.size() > 0)
				SetCauHoi();
			else {
				currpage++;
				initContent(currpage);
			}
		} else {
			runOnUiThread(new Runnable() {
				public void run() {
					TraLoiSaiMessage();
				}
			});
		}
		isdung = false;
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}

	/**
	 * Sends a getQuestionInfo request for the page in currpage rather than the argument; each
	 * caller passes currpage anyway. The callback appends the parsed questions to listCauhoi and
	 * shows one.
	 */
	public void initContent(int page) {
		if (isnext) {
			String frame = "{\"Module\":\"mdl_Trivia\",\"Command\":\"getQuestionInfo\",\"Parameters\":{},\"PageNumber\":\""
					+ currpage + "\",\"PageSize\":\"50\"}";
			ConnectNetwork con = new ConnectNetwork(this);
			con.setOnNetWorkCallBack(new INetworkCallback() {
				@Override
				public void onResultData(obNetwork result) {
					if (result != null && result.mTyper == obNetwork.Typer.DSCAUHOI) {
						if (result.mJson != null) {
							JSONObject json = result.mJson;
							try {
								JSONArray questions = json.getJSONArray("Data");
								// Each question keeps its text, its answer letter and up to four
								// option strings; unused slots stay empty strings. A fifth option
								// would throw, and the catch below drops the rest of the page.
								for (int i = 0; i < questions.length(); i++) {
									String Content = questions.getJSONObject(i)
											.getString("Content");
									String Answer = questions.getJSONObject(i)
											.getString("Answer");
									JSONArray answers = questions.getJSONObject(i)
											.getJSONArray("AnswerDto");
									String options[] = { "", "", "", "" };
									for (int j = 0; j < answers.length(); j++) {
										options[j] = answers.getJSONObject(j)
												.getString("Answer");
									}
									listCauhoi.add(new TriVia(Content, Answer,
											options));
								}
								// A short page means the server has no more questions, so later
								// calls skip the request.
								if (questions.length() < 50) {
									isnext = false;
								}
								// With an empty Data array, getRandom(0, -1) calls nextInt(0),
								// which throws; the empty catch swallows it and no question is
								// shown.
								SetCauHoi();
							} catch (Exception ex) {
							}
						}
					}
				}

				@Override
				public void onErrorData(obNetwork.Typer type) {
					// Only a toast is shown here; the game stays on the current screen with no
					// question loaded.
					Toast.makeText(TriViaChiTiet.this, "Lỗi load dữ liệu.",
							Toast.LENGTH_SHORT).show();
				}
			});
			con.setTyper(obNetwork.Typer.DSCAUHOI);
			con.execute(frame);
		}
	}

	/**
	 * Resets the score, question number, lifelines and paging for a replay, then reloads from page
	 * 0. The countdown restarts only when SetCauHoi runs after the fetch returns.
	 */
	private void init_choilai() {
		if (listCauhoi == null) {
			listCauhoi = new ArrayList<TriVia>();
		} else {
			listCauhoi.clear();
		}
		diemso = 0;
		cauhoithu = 1;
		currpage = 0;
		isnext = true;
		socauhoi.setText("Câu hỏi số " + cauhoithu);
		diem.setText("" + diemso);
		isdoicauhoi = true;
		isluachon = true;
		luachon50.setPressed(false);
		luachon50.setClickable(true);
		luachon50.setBackgroundResource(R.drawable.btn_501);
		luachon50.setTextColor(Color.WHITE);
		doicauhoi.setPressed(false);
		doicauhoi.setClickable(true);
		doicauhoi.setBackgroundResource(R.drawable.btn_doicauhoi1);
		doicauhoi.setTextColor(Color.WHITE);
		initContent(currpage);
	}

	/**
	 * Reports the final score together with TaiKhoan.SessionId; when the reply has a Message
	 * field, it is shown as a toast. Failures are ignored.
	 */
	public void GuiDiem(final int diemdatduoc) {

		String frame = "{\"Module\":\"mdl_Trivia\",\"Command\":\"point\",\"Parameters\":{\"Msisdn\":\""
				+ TaiKhoan.SessionId
				+ "\",\"Point\":\""
				+ diemdatduoc
				+ "\"},\"PageNumber\":\"0\",\"PageSize\":\"20\"}";
		ConnectNetwork con=new ConnectNetwork(this);
		con.setOnNetWorkCallBack(new INetworkCallback() {
			
			@Override
			public void onResultData(obNetwork result) {
				if(result!=null){
					if(result.mTyper==obNetwork.Typer.GUIDIEM){
						if(result.mJson!=null){
							JSONObject json=result.mJson;
							try {
								String message=json.getString("Message");
								Toast.makeText(TriViaChiTiet.this, message, Toast.LENGTH_SHORT).show();
							} catch (Exception e) {
							}
						}
					}
				}
			}
			
			@Override
			public void onErrorData(obNetwork.Typer type) {
				
			}
		});
		con.setTyper(obNetwork.Typer.GUIDIEM);
		con.execute(frame);
	}

	/**
	 * Returns a value in [min, max] inclusive: getRandom(1, 3) gives nextInt(3) + 1, so 1, 2 or 3.
	 */
	public int getRandom(int min, int max) {
		Random r = new Random();
		return r.nextInt((max - min) + 1) + min;
	}

	/**
	 * Starts a question: it clears the answered and timeout flags, stamps the start time and picks
	 * a random index. Example: with 5 questions loaded, the index is 0 to 4.
	 */
	public void SetCauHoi() {
		istraloi = false;
		istime = false;
		time = System.currentTimeMillis();
		random = getRandom(0, listCauhoi.size() - 1);
		Log.d("size", "" + listCauhoi.size());
		cauhoi.setText(listCauhoi.get(random).getCauHoi());
		String[] s = listCauhoi.get(random).getDSCauHoi();
		// Overlays and backgrounds are reset so the previous question's highlight and wrong-answer
		// marking do not carry over.
		cauhoi1a.setVisibility(View.INVISIBLE);
		cauhoi2a.setVisibility(View.INVISIBLE);
		cauhoi3a.setVisibility(View.INVISIBLE);
		cauhoi4a.setVisibility(View.INVISIBLE);
		cauhoi1.setPressed(false);
		cauhoi1.setBackgroundResource(R.drawable.btn_gametrivi1);
		cauhoi2.setPressed(false);
		cauhoi2.setBackgroundResource(R.drawable.btn_gametrivi1);
		cauhoi3.setPressed(false);
		cauhoi3.setBackgroundResource(R.drawable.btn_gametrivi1);
		cauhoi4.setPressed(false);
		cauhoi4.setBackgroundResource(R.drawable.btn_gametrivi1);
		// Shows and enables only as many answer buttons as there are options. This also brings
		// back buttons that the 50/50 lifeline hid on an earlier question.
		switch (s.length) {
		case 2:
			cauhoi1.setText(s[0]);
			cauhoi2.setText(s[1]);
			cauhoi1a.setText(s[0]);
			cauhoi2a.setText(s[1]);
			cauhoi1.setClickable(true);
			cauhoi2.setClickable(true);
			cauhoi3.setClickable(false);
			cauhoi4.setClickable(false);
			cauhoi1.setVisibility(View.VISIBLE);
			cauhoi2.setVisibility(View.VISIBLE);
			cauhoi3.setVisibility(View.INVISIBLE);
			cauhoi4.setVisibility(View.INVISIBLE);
			break;
		case 3:
			cauhoi1.setText(s[0]);
			cauhoi2.setText(s[1]);
			cauhoi3.setText(s[2]);
			cauhoi1a.setText(s[0]);
			cauhoi2a.setText(s[1]);
			cauhoi3a.setText(s[2]);
			cauhoi1.setClickable(true);
			cauhoi2.setClickable(true);
			cauhoi3.setClickable(true);
			cauhoi4.setClickable(false);
			cauhoi1.setVisibility(View.VISIBLE);
			cauhoi2.setVisibility(View.VISIBLE);
			cauhoi3.setVisibility(View.VISIBLE);
			cauhoi4.setVisibility(View.INVISIBLE);
			break;
		case 4:
			cauhoi1.setText(s[0]);
			cauhoi2.setText(s[1]);
			cauhoi3.setText(s[2]);
			cauhoi4.setText(s[3]);
			cauhoi1a.setText(s[0]);
			cauhoi2a.setText(s[1]);
			cauhoi3a.setText(s[2]);
			cauhoi4a.setText(s[3]);
			cauhoi1.setClickable(true);
			cauhoi2.setClickable(true);
			cauhoi3.setClickable(true);
			cauhoi4.setClickable(true);
			cauhoi1.setVisibility(View.VISIBLE);
			cauhoi2.setVisibility(View.VISIBLE);
			cauhoi3.setVisibility(View.VISIBLE);
			cauhoi4.setVisibility(View.VISIBLE);
			break;
		}
		// Removing any pending post first keeps exactly one countdown loop running, even when a
		// question is swapped mid-timer.
		if (handler != null) {
			handler.removeCallbacks(countdownUpdater);
		}
		handler.post(countdownUpdater);
	}

	/**
	 * Game-over dialog. Both buttons send the score first. setCancelable(false) makes the player
	 * pick one of the two buttons.
	 */
	public void TraLoiSaiMessage() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Thông báo");
		alert.setIcon(R.drawable.ic_launcher);
		alert.setMessage("Rất tiếc, bạn đã trả lời sai. Bạn được " + diemso
				+ " điểm");
		alert.setPositiveButton("Chơi lại",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						GuiDiem(diemso);
						// A replay uses one stored credit when xemtrivia is positive and saves the
						// new count; otherwise it replays only when isdichvu is set, and else
						// shows DialogThongBao.DichVuMessage instead.
						if(TaiKhoan.xemtrivia > 0){
							init_choilai();
							TaiKhoan.xemtrivia--;
							Var.store.SaveData();
						}else if(TaiKhoan.isdichvu){
							init_choilai();
						}
						else{
							DialogThongBao.DichVuMessage(TriViaChiTiet.this);
						}
							
					}
				});
		alert.setNegativeButton("Thoát", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				GuiDiem(diemso);
				// Stops the countdown before finishing, so it cannot fire once the screen is gone.
				if (handler != null) {
					handler.removeCallbacks(countdownUpdater);
				}
				finish();
			}
		});
		alert.setCancelable(false);
		alert.show();
	}
}
