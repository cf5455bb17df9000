/*
 * Shows a popup that searches an online image search service for pictures of one `Pokemon` and
 * lets the user save one as that entry's image. The constructor builds the view and fills the
 * keyword box. `showAtLocation` resets paging and calls `searchAction`, which runs
 * `createImageList` on a worker thread. That method gets result URLs from `requestImageSearch` and
 * downloads and shrinks each one with `getImage`, then the bitmaps are posted back through
 * `progressDialogHandler` into the gallery adapter. `setParentActivity` must be called before
 * showing, because the connection check and saving go through the parent activity.
 */
package cn.quarazo.android.pokeraboXY.apis;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.quarazo.android.common.ads.AdsView;
import cn.quarazo.android.common.util.ImageFactory;
import cn.quarazo.android.pokeraboXY.bean.Pokemon;
import cn.quarazo.android.pokeraboXY.util.CmnUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageListPopupWindow extends AbstractPopupWindow {

	protected Pokemon pokemon;
	protected AbstractPokeRabo parentActivity;

	/**
	 * Base of the search request; `requestImageSearch` appends the URL-encoded keyword right after
	 * `q=`, then the paging and size parameters.
	 */
	private static final String QUERY_URL = "https://ajax.googleapis.com/ajax/services/search/images?v=1.0&q=";

	private static final String SERACH_OPTION_SITEURL = "pokecharms.com";
	private static final String SERACH_OPTION_ICON_SIZE = "&tbs=isz:s";
	private static final String SERACH_OPTION_FILE_TYPE = "png";


	private static final String SERACH_IMG_SIZE_I = "icon";
	private static final String SERACH_IMG_SIZE_M = "medium";
	private static final String SERACH_IMG_SIZE_S = "small";

	/**
	 * Number of results asked for per request (`rsz`), and the step added to a start index by each
	 * "more" click.
	 */
	private static final Integer SERACH_COUNT = 8;


	protected Button btnMorenext;
	protected Button btnOption;
	protected Button btnSave;
	protected TextView targetEntryno;
	protected ImageView targetImageView;
	protected Gallery imageListView;
	protected ImageListAdapter imageListAdapter;
	protected ArrayList<Bitmap> bitmapList;

	protected String keyword;
	/**
	 * Separate 1-based start positions for the three size options, so paging one size leaves the
	 * others' positions untouched; `showAtLocation` resets all three to 1.
	 */
	protected Integer startIndexI = 1;
	protected Integer startIndexS = 1;
	protected Integer startIndexM = 1;
	protected ProgressBar loading;
	protected ProgressBar loadingL;
	protected ProgressBar loadingR;
	protected TextView loadingMessage;
	protected RadioGroup optionSizeGroup;
	protected EditText txtOptionKeyword;
	protected RadioButton btnOptionSizeI;
	protected RadioButton btnOptionSizeS;
	protected RadioButton btnOptionSizeM;

	/**
	 * Set by `requestImageSearch` when the request fails or the response status is not "200",
	 * cleared at the start of each `createImageList`, and checked on the UI thread to decide
	 * whether to show a toast.
	 */
	protected String apiErrorMassage;

	private volatile boolean threadDone = false;
	/**
	 * Built during construction, so runnables posted to it run on the thread that created the
	 * window; the worker in `searchAction` touches views only through it.
	 */
	private Handler progressDialogHandler = new Handler();

	public ImageListPopupWindow(Activity activity, View parent,Pokemon pokemon) {
		super(activity, parent);
		this.pokemon = pokemon;

		setupView();
	}

	@Override
	protected void setupView() {

		popUpContainer = mInflater.inflate(R.layout.imagelist_dialog, null);

		setContentView(popUpContainer);
		setWidth(LayoutParams.MATCH_PARENT);
		// The height is copied from the parent view once, at construction time.
		setHeight(mParent.getHeight());

		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(false);


		loading = (ProgressBar) popUpContainer.findViewById(R.id.loading);
		loadingL = (ProgressBar) popUpContainer.findViewById(R.id.loadingL);
		loadingR = (ProgressBar) popUpContainer.findViewById(R.id.loadingR);
		loadingMessage = (TextView) popUpContainer.findViewById(R.id.lbl_message);

		targetImageView = (ImageView) popUpContainer.findViewById(R.id.targetImage);

		optionSizeGroup = (RadioGroup) popUpContainer.findViewById(R.id.option_size_group);
		btnOptionSizeI = (RadioButton) popUpContainer.findViewById(R.id.btn_option_sizeN);
		btnOptionSizeS = (RadioButton) popUpContainer.findViewById(R.id.btn_option_sizeS);
		btnOptionSizeM = (RadioButton) popUpContainer.findViewById(R.id.btn_option_sizeM);

		targetEntryno = (TextView) popUpContainer.findViewById(R.id.targetEntryno);
		targetEntryno.setText(pokemon.toString());


		keyword ="";
		// The default search text joins the entry name and the formatted entry number with "+"; a
		// subname such as "(X)" adds "+X" with its parentheses stripped.
		keyword += pokemon.getEntryName() + "+" + CmnUtil.getStrEntryNo(pokemon.getEntryNo());

		if (pokemon.getEntrySubname() != null) {
			keyword += "+" + pokemon.getEntrySubname().replace("(", "").replace(")", "");
		}

		txtOptionKeyword = (EditText) popUpContainer.findViewById(R.id.txt_option_keyword);
		txtOptionKeyword.setText(keyword);

		imageListView = (Gallery) popUpContainer.findViewById(R.id.imagelist);
		imageListAdapter = new ImageListAdapter(mContext,new ArrayList<Bitmap>());

		imageListView.setAdapter(imageListAdapter);
		imageListView.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// A click with nothing loaded does nothing; otherwise the clicked bitmap becomes
				// the large preview.
				if (imageListView.getCount() == 0 ) {
				} else {
					Bitmap image = imageListAdapter.getItem(position);
					targetImageView.setImageBitmap(image);
				}
			}


		});

		Button btnClose = (Button) popUpContainer.findViewById(R.id.btn_close);
		btnClose.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				dismiss();
			}

		});

		btnMorenext = (Button) popUpContainer.findViewById(R.id.btn_morenext);
		// Stays disabled until the first search finishes, so paging cannot start before a result
		// set exists.
		btnMorenext.setEnabled(false);

		btnMorenext.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				onClickSearchMoreNextAction();
			}

		});

		btnSave = (Button) popUpContainer.findViewById(R.id.btn_save);
		btnSave.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// The popup closes only when the parent activity reports a successful save.
				if (saveImageBitmap()){
					dismiss();
				}
			}

		});

		btnOption = (Button) popUpContainer.findViewById(R.id.btn_option);
		btnOption.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				LinearLayout optionGroup = (LinearLayout) popUpContainer.findViewById(R.id.option_group);
				// Toggles the options panel; hiding it also closes the soft keyboard that the
				// keyword box may have opened.
				if (optionGroup.getVisibility() == View.VISIBLE) {
					optionGroup.setVisibility(View.GONE);

					InputMethodManager imm = (InputMethodManager)mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(popUpContainer.getWindowToken(), 0);
				} else {
					optionGroup.setVisibility(View.VISIBLE);
				}
			}

		});


		setPokeImg();

	}


	/**
	 * 画像のおかたづけ
	 */
	@Override
	public void dismiss(){
		// Bitmaps are freed as the popup closes; a search still running at that moment frees its
		// own results later, in the posted callback's `isShowing()` check.
		recycledBitmap();
		super.dismiss();
	}


	/**
	 * 画像のおかたづけ
	 */
	public void recycledBitmap(){

		//削除予定の画像をおかたづけする
		try {
			if (bitmapList != null) {
				for (Bitmap bmp: bitmapList) {
					if (bmp != null) {
						bmp.recycle();
					}
				}
				// The field is cleared so a second call does not recycle the same batch again.
				bitmapList = null;
			}

			//ポップアップ上の画像をおかたづけする
			for (int i = 0;i < imageListAdapter.getCount();i++) {
				// Each bitmap held by the gallery adapter is recycled as well.
				Bitmap bitmap = imageListAdapter.getItem(i);
				if (bitmap != null) {
					bitmap.recycle();
				}
			}

			// Any exception during this cleanup is swallowed by the surrounding catch, so
			// dismissing is never stopped by it.
			System.gc();
		}catch (Exception e){
			//例外は無視
		}
	}


	/**
	 * Fills the large preview with a bundled resource named "m" plus the entry number, with "f"
	 * plus the subno added when subno is above 0 (number N with subno 2 looks up "mNf2"). A zero
	 * id means no such resource, so the bitmap from the `PokeRabo` context is used, and failing
	 * that the "m000" resource; `mContext` must therefore be a `PokeRabo`.
	 */
	public void setPokeImg(){

		ImageView pokeImgView = (ImageView) popUpContainer.findViewById(R.id.targetImage);
		pokeImgView.setImageBitmap(null);

		String entryNo = CmnUtil.getStrEntryNo(pokemon.getEntryNo());

		int imgId = 0;
		// 通常画像IDを取得
		if (pokemon.getEntrySubno() > 0) {
			imgId = getImgId("m"+entryNo+"f"+pokemon.getEntrySubno());
		} else {
			imgId = getImgId("m"+entryNo);
		}
		if(imgId == 0) {
			// 画像IDないときは親画面から画像を取得する
			Bitmap image = ((PokeRabo)this.mContext).getImageBitmap(entryNo,pokemon.getEntrySubno());
			if(image != null){
				pokeImgView.setImageBitmap(image);
			} else {
				pokeImgView.setImageResource(getImgId("m000"));
			}
		} else {
			pokeImgView.setImageResource(imgId);
		}

	}

	@Override
	public void showAtLocation(int gravity, int x, int y) {
		super.showAtLocation(gravity, x, y);
		AdsView.setAds(getParentActivity(), popUpContainer); //広告セット

		// Every showing restarts paging from the first result for each size option before
		// searching.
		startIndexI = 1;
		startIndexS = 1;
		startIndexM = 1;
		searchAction();

	}

	/**
	 * Re-reads the keyword box, shows the spinners and locks the more button, then downloads on a
	 * new thread. The posted runnable appends the batch to the adapter, so repeated calls extend
	 * the gallery instead of replacing it. Without a connection, only the message label is shown
	 * and nothing is fetched.
	 */
	public void  searchAction() {

		if (isConnected()) {

			keyword = txtOptionKeyword.getText().toString();
			//ローディング
			loading.setVisibility(View.VISIBLE);
			loadingL.setVisibility(View.VISIBLE);
			loadingR.setVisibility(View.VISIBLE);
			btnMorenext.setEnabled(false);
			btnMorenext.setText(R.string.btn_morenextLoading);

			new Thread(new Runnable(){
				@Override
				public void run() {
					// `bitmapList` is written on the worker and read in the posted runnable; each
					// search overwrites it, so `recycledBitmap` sees only the latest batch.
					bitmapList = createImageList();
					progressDialogHandler.post(new Runnable() {
						@Override
						public void run() {

							if(bitmapList != null) {
								imageListAdapter.addItem(bitmapList);
							}
							if (apiErrorMassage != null) {
								Toast toast = Toast.makeText(mContext, R.string.msg_search_overflow, Toast.LENGTH_LONG);
								toast.show();
							}

							btnMorenext.setEnabled(true);
							btnMorenext.setText(R.string.btn_morenext);

							loading.setVisibility(View.GONE);
							loadingL.setVisibility(View.GONE);
							loadingR.setVisibility(View.GONE);
							loadingMessage.setVisibility(View.GONE);

							// If the popup was closed during the download, the bitmaps just added
							// are recycled here, because `dismiss` ran before they existed.
							if (!isShowing()) {
								recycledBitmap();
							}
						}
					});

				}
			}).start();

		}else{
			//ローディング
							loading.setVisibility(View.GONE);
							loadingL.setVisibility(View.GONE);
							loadingR.setVisibility(View.GONE);
							loadingMessage.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * Advances only the checked size option's start index, so small goes 1, 9, 17 over two clicks;
	 * with no option checked, no index moves.
	 */
	public void onClickSearchMoreNextAction() {

		if (btnOptionSizeI.isChecked()) {
			startIndexI += SERACH_COUNT;
		} else if (btnOptionSizeS.isChecked()) {
			startIndexS += SERACH_COUNT;
		} else if (btnOptionSizeM.isChecked()) {
			startIndexM += SERACH_COUNT;
		}
		searchAction();

	}

	/**
	 * 画像リスト生成
	 */
	public ArrayList<Bitmap> createImageList() {
		// Cleared first so the toast reflects only this request.
		apiErrorMassage = null;
		ArrayList<Map<String,String>> listData = requestImageSearch(keyword);
		ArrayList<Bitmap> bitmapList = new ArrayList<Bitmap>();
		for (Map<String,String> map : listData) {
			String url =  map.get("unescapedUrl");
			String strWidth = map.get("width");
			Bitmap bitmap  = getImage(url,strWidth);
			// A failed download returns null and is skipped, so a batch can hold fewer than eight
			// bitmaps.
			if(bitmap != null){
				// Bitmaps wider or taller than 400 pixels go through `ImageFactory.resize` with a
				// 400 by 400 bound; smaller ones are kept as decoded.
				if(bitmap.getWidth() > 400 || bitmap.getHeight() > 400){
					Bitmap resizeBitmap = ImageFactory.resize(bitmap, 400, 400);
					bitmapList.add(resizeBitmap);
				} else {
					bitmapList.add(bitmap);
				}
			}
		}
		return bitmapList;
	}

	/**
	 * 画像情報取得G　JSON
	 *
	 * @param key
	 * @return
	 */
	private ArrayList<Map<String,String>> requestImageSearch(String key) {

		// Returned as is on any failure, so callers get an empty or partly filled list with
		// `apiErrorMassage` set, never an exception.
		ArrayList<Map<String,String>> listData = new ArrayList<Map<String,String>>();

		//検索キーワード文字列をURLエンコードする
		// The "+" between the terms stays a separator.
		String encodeKey = Uri.encode(key, "+");

		//HttpClient
		HttpClient client = new DefaultHttpClient();

		//クエリ生成
		String req = QUERY_URL + encodeKey;
		// With the small option on its second page, the request ends with
		// "&rsz=8&as_filetype=png&start=9&imgsz=small". The icon option sends no `imgsz`, and with
		// no option checked no `start` is sent.
		req += "&rsz=" + SERACH_COUNT;

		req += "&as_filetype=" + SERACH_OPTION_FILE_TYPE;

		if (btnOptionSizeI.isChecked()) {

			req += "&start=" + startIndexI;

		} else if (btnOptionSizeS.isChecked()) {

			req += "&start=" + startIndexS;
			req += "&imgsz=" + SERACH_IMG_SIZE_S;

		} else if (btnOptionSizeM.isChecked()) {

			req += "&start=" + startIndexM;
			req += "&imgsz=" + SERACH_IMG_SIZE_M;

		}

		Log.v("JsonTest", "query :" + req);

		// HttpGet
		HttpUriRequest httpUriReq = new HttpGet(req);
		try {
			HttpResponse res = client.execute(httpUriReq);

			// レスポンスのステータスをチェック
			if (res.getStatusLine().getStatusCode() != 200) {
				// A non-200 HTTP status leaves the list empty and records the code for the toast.
				apiErrorMassage = "StatusCode = "+ res.getStatusLine().getStatusCode();
			} else {

				// レスポンスエンティティから文字列を取得
				String entity = EntityUtils.toString(res.getEntity());
				JSONObject jsonObj = new JSONObject(entity);

				// 検索結果
				String responseStatus =jsonObj.getString("responseStatus");
				Log.v("JsonTest", "responseStatus :" + responseStatus);
				// The JSON body carries its own `responseStatus`, which is compared as the string
				// "200".
				if (!responseStatus.equals("200")) {
					apiErrorMassage = "responseStatus = "+ responseStatus;
				} else {
					// レスポンスデータ
					JSONObject jsonObjData = jsonObj.getJSONObject("responseData");
					// レスポンス配列
					JSONArray jsonObjResultArray = jsonObjData.getJSONArray("results");
					for (int i = 0; i < jsonObjResultArray.length(); i++) {
						JSONObject jsonObjResult = jsonObjResultArray.getJSONObject(i);
						Log.v("JsonTest", "title :" + jsonObjResult.getString("title"));
						// Each result keeps only title, unescapedUrl and width; `createImageList`
						// reads the last two.
						Map<String, String> map = new HashMap<String, String>();
						map.put("title", jsonObjResult.getString("title"));
						map.put("unescapedUrl", jsonObjResult.getString("unescapedUrl"));
						map.put("width", jsonObjResult.getString("width"));
						listData.add(map);
					}
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			apiErrorMassage = e.toString();
		} catch (IOException e) {
			e.printStackTrace();
			apiErrorMassage = e.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			apiErrorMassage = e.toString();
		} finally {
			// A new client is made on each call, so its connection manager is shut down on every
			// path.
			client.getConnectionManager().shutdown();
		}
		return listData;
	}

	public void setParentActivity(AbstractPokeRabo parentActivity) {
		this.parentActivity = parentActivity;
	}

	public AbstractPokeRabo getParentActivity() {
		return parentActivity;
	}

	/**
	 * Requires `setParentActivity` to have been called; the check is delegated to the parent
	 * activity with the application context.
	 */
	public boolean isConnected() {
		return getParentActivity().isConnected(mContext.getApplicationContext());
	}

	public boolean saveImageBitmap() {

		boolean result = false;

		if (imageListView == null ) {
		} else {
			if (imageListAdapter == null) {
			} else if (imageListAdapter.getCount() == 0) {
			} else {
				// The bitmap saved is the one at the gallery's selected position.
				int position = imageListView.getSelectedItemPosition();
				Bitmap bitmap = imageListAdapter.getItem(position);
				if (bitmap == null ) {

				} else {
					// The parent's result is returned unchanged; afterwards the main screen's
					// image is reloaded through `setPokeImg(null)`, which requires the parent to
					// be a `PokeRabo`.
					result = getParentActivity().saveImageBitmap(bitmap, CmnUtil.getStrEntryNo(pokemon.getEntryNo()), pokemon.getEntrySubno());

					// Image更新の為 PokeRaboの画像を再設定
					((PokeRabo)getParentActivity()).setPokeImg(null);
				}
			}

		}
		return result;
	}

	private Bitmap getImage(String url, String strWidth) {

		Bitmap image = null;
		InputStream is = null;
		boolean isFout = false;
		BufferedOutputStream fos = null;
		try {

			is = new BufferedInputStream(new URL(url).openStream(), 512);

			Options options = new Options();
			// The sample size is the width reported by the search divided by 200, floored at 1: a
			// width of 650 gives 3, while 150 gives 0, which becomes 1 for a full-size decode.
			int scale = Integer.parseInt(strWidth) / 200;
			scale = Math.max(scale, 1);
			options.inSampleSize=scale; // 縮小スケール
			options.inPurgeable=true;
			image = BitmapFactory.decodeStream(is, null, options);

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (isFout) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return image;
	}
}
