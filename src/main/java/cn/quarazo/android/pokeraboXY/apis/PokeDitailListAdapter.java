/*
 * Turns a list of MypokeEx records into ListView rows, each showing a sprite, two type icons, four
 * Waza slots, personality, Tokusei, item and a retweet toggle with its count. The constructor
 * copies the given list, or holds one default MypokeEx when the list is null. getView inflates a
 * row or reuses one, caches its views in a ViewHolder tag, and then sets every field so a reused
 * row keeps nothing from its previous item. Icons are drawables looked up by name through
 * getImgId, while sprites are image files read from the folder stored under PreferenceKey.IMG_DIR.
 * The retweet button calls actionRetweet, which uses the Twitter client given to the constructor
 * and updates the record and the icon in place.
 */
package cn.quarazo.android.pokeraboXY.apis;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quarazo.android.common.Constants.PreferenceKey;
import cn.quarazo.android.pokeraboXY.bean.MypokeEx;
import cn.quarazo.android.pokeraboXY.bean.Waza;
import cn.quarazo.android.pokeraboXY.util.BunruiUtil;
import cn.quarazo.android.pokeraboXY.util.PersonalityUtil;
import cn.quarazo.android.pokeraboXY.util.TypeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import twitter4j.Twitter;
import twitter4j.TwitterException;

/**
 * ポケットモンスター、名前一覧のListViewで利用するアダプタークラス
 *
 */
public class PokeDitailListAdapter extends BaseAdapter {

	private Context context;
	private List<MypokeEx> list; // リスト表示するポケモンリスト
	/**
	 * twitter4j client; only actionRetweet uses it.
	 */
	private Twitter mTwitter;

	
	/**
	 * コンストラクタ
	 *
	 * @param context
	 * @param mypoke 表示ポケ
	 * @param twitter リツイートに利用するTwitter
	 */
	public PokeDitailListAdapter(Context context, List<MypokeEx> mypoke, Twitter twitter) {
		this.context = context;
		this.mTwitter = twitter;
		// ポケモン情報を列データとして保持
		this.list = new ArrayList<MypokeEx>();

		// The records go into a new list, so adding to or removing from the caller's list later
		// does not change the rows. A null list gives one placeholder row, so getCount returns 1,
		// not 0.
		if (mypoke != null) {
			for (MypokeEx mypokeEx : mypoke) {
				this.list.add(mypokeEx);
			}

		} else {
			// 空の場合、ダミーレコードを設定
			this.list.add(new MypokeEx());
		}
	}

	/** レコード件数を返す **/
	public int getCount() {
		return this.list.size();
	}

	/** 指定indexのレコード行を返す **/
	public MypokeEx getItem(int position) {
		return list.get(position);
	}

	/** 指定indexのレコード行のIDを返す **/
	public long getItemId(int position) {
		// positionとIDが一致　１対１の場合
		return position;
	}


	@Override
	public boolean isEnabled(int position) {
		// A record with no entryNo makes its row disabled, so the ListView ignores taps on it.
		MypokeEx bean = getItem(position);
		if (bean.getEntryNo() != null) {
			// タップ有効
			return true;
		}
		// タップ無効
		return false;
	}


	/**
	 * リスト行表示
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Declared final so that the click listener below can capture the record for this
		// position.
		final MypokeEx bean = getItem(position);
		ViewHolder holder;

		// レコード行のレイアウト設定
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.twitter_pokerow, null);
			holder = new ViewHolder();
			holder.textPokeName = (TextView) convertView.findViewById(R.id.pokeName);
			holder.imgPoke = (ImageView) convertView.findViewById(R.id.pokeImg);
			holder.imgPokeType1 = (ImageView) convertView.findViewById(R.id.pokeType1);
			holder.imgPokeType2 = (ImageView) convertView.findViewById(R.id.pokeType2);

			// Each array holds four slots, indexed 0 to 3 to match the index argument of
			// setWazaInfo.
			holder.textWazaName = new TextView[4];
			holder.imgWazaType = new ImageView[4];
			holder.imgWazaBunrui = new ImageView[4];
			holder.textWazaName[0] = (TextView) convertView.findViewById(R.id.wazaRowName1);
			holder.imgWazaType[0] = (ImageView) convertView.findViewById(R.id.wazaRowType1);
			holder.imgWazaBunrui[0] = (ImageView) convertView.findViewById(R.id.wazaRowBunrui1);
			holder.textWazaName[1] = (TextView) convertView.findViewById(R.id.wazaRowName2);
			holder.imgWazaType[1] = (ImageView) convertView.findViewById(R.id.wazaRowType2);
			holder.imgWazaBunrui[1] = (ImageView) convertView.findViewById(R.id.wazaRowBunrui2);
			holder.textWazaName[2] = (TextView) convertView.findViewById(R.id.wazaRowName3);
			holder.imgWazaType[2] = (ImageView) convertView.findViewById(R.id.wazaRowType3);
			holder.imgWazaBunrui[2] = (ImageView) convertView.findViewById(R.id.wazaRowBunrui3);
			holder.textWazaName[3] = (TextView) convertView.findViewById(R.id.wazaRowName4);
			holder.imgWazaType[3] = (ImageView) convertView.findViewById(R.id.wazaRowType4);
			holder.imgWazaBunrui[3] = (ImageView) convertView.findViewById(R.id.wazaRowBunrui4);

			holder.textPersonality = (TextView) convertView.findViewById(R.id.personal);
			holder.textTokusei = (TextView) convertView.findViewById(R.id.tokusei);
			holder.textItem = (TextView) convertView.findViewById(R.id.item);
			holder.btnRetweet = (ImageView) convertView.findViewById(R.id.btnRetweet);
			holder.textRetweetCount = (TextView) convertView.findViewById(R.id.favoriteCount);
			// Keeping the holder in the tag lets a reused row skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 再利用された行でも現在の行のポケをリツイート対象にする
		holder.btnRetweet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionRetweet(bean, (ImageView) v);
			}
		});

		holder.textPokeName.setText(bean.toString());
		// getImageBitmap returns null when no sprite file exists, and the "m000" drawable is used
		// instead.
		Bitmap imgBitmap = getImageBitmap(bean.getEntryNo(), bean.getEntrySubno());
		if (imgBitmap != null) {
			holder.imgPoke.setImageBitmap(imgBitmap);
		} else {
			holder.imgPoke.setImageResource(getImgId("m000"));
		}
		// getIdentifier returns 0 when no drawable has that name. The "type0" icon then stands in,
		// and the same fallback applies to the second type.
		int inttype1 = getImgId(TypeUtil.ID(bean.getType1()));
		if (inttype1 == 0) {
			inttype1 = getImgId("type0");
		}
		holder.imgPokeType1.setImageResource(inttype1);
		int inttype2 = getImgId(TypeUtil.ID(bean.getType2()));
		if (inttype2 == 0) {
			inttype2 = getImgId("type0");
		}
		holder.imgPokeType2.setImageResource(inttype2);
		// An empty move slot is filled from an empty move, so a recycled row does not keep the
		// move of the item it showed before.
		if (bean.getWaza1() != null) {
			setWazaInfo(bean.getWaza1(), holder, 0);
		} else {
			setWazaInfo(new Waza(), holder, 0);
		}
		if (bean.getWaza2() != null) {
			setWazaInfo(bean.getWaza2(), holder, 1);
		} else {
			setWazaInfo(new Waza(), holder, 1);
		}
		if (bean.getWaza3() != null) {
			setWazaInfo(bean.getWaza3(), holder, 2);
		} else {
			setWazaInfo(new Waza(), holder, 2);
		}
		if (bean.getWaza4() != null) {
			setWazaInfo(bean.getWaza4(), holder, 3);
		} else {
			setWazaInfo(new Waza(), holder, 3);
		}
		if (bean.getPersonalityCd() != null) {
			// personalityCd is used directly as an index into PersonalityUtil.NAMEID. Setting null
			// clears any text left over from a reused row, and the item field below does the same.
			holder.textPersonality.setText(PersonalityUtil.NAMEID[bean.getPersonalityCd()]);
		} else {
			holder.textPersonality.setText(null);
		}
		holder.textTokusei.setText(bean.getSpec());
		if (bean.getItemCd() != null) {
			holder.textItem.setText(bean.getItemCd().toString());
		} else {
			holder.textItem.setText(null);
		}
		holder.textTokusei.setText(bean.getSpec());
		// The star icon and the count always come from the record, so both match the record's
		// current state.
		if (bean.isRetweeted()) {
			holder.btnRetweet.setImageResource(R.drawable.btn_twitter_bird_star_on);
		} else {
			holder.btnRetweet.setImageResource(R.drawable.btn_twitter_bird_star_off);
		}
		holder.textRetweetCount.setText(String.valueOf(bean.getRetweetCount()));

		return convertView;
	}

	/**
	 * 表示するImageViewのdrawable_idを取得する。
	 *
	 * @param name drawableの名前
	 * @return R.drawable.id
	 */
	public int getImgId(String name) {
		// Returns 0 if no drawable with this name exists in the given package, so each caller
		// checks for 0 and supplies a default name.
		return context.getResources().getIdentifier(name, "drawable", "cn.quarazo.android.pokeraboXY.apis");
	}

	/**
	 * A retweeted record deletes the status with tweetStatusId through destroyStatus; any other
	 * record retweets it. The icon, the count and the flag change only after the call returns
	 * without an exception. For example, a record with count 3 that is not retweeted becomes count
	 * 4 and retweeted. On a TwitterException only the stack trace is printed, and the record and
	 * icon stay as they were. The count text is not refreshed here; it shows the new value the
	 * next time getView binds this row.
	 */
	public void actionRetweet(MypokeEx bean, ImageView v) {
		try {
			if (bean.isRetweeted()) {
				mTwitter.destroyStatus(bean.getTweetStatusId());
				v.setImageResource(R.drawable.btn_twitter_bird_star_off);
				bean.setRetweetCount(bean.getRetweetCount() - 1L);
			} else {
				mTwitter.retweetStatus(bean.getTweetStatusId());
				v.setImageResource(R.drawable.btn_twitter_bird_star_on);
				bean.setRetweetCount(bean.getRetweetCount() + 1L);
			}
			bean.setRetweeted(!bean.isRetweeted());
		} catch (TwitterException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 表示するImageViewのドット絵を取得する。
	 *
	 * @param entryNo 図鑑No
	 * @param entrySubno フォーム
	 * @return 画像のBitmap（画像ファイルが無い場合はnull）
	 */
	public Bitmap getImageBitmap(Integer entryNo, Integer entrySubno) {
		// When the preference is unset this is an empty string, so the path starts at "/".
		String imgDir = getImgDir();
		Bitmap imgBitmap = null;

		String imgFilePath = null;
		// The number is padded to three digits, and a positive form number adds an "f" suffix. For
		// example, entryNo 25 with entrySubno 2 gives "m025f2", while entrySubno 0 gives "m025".
		if (entrySubno > 0) {
			imgFilePath = imgDir + "/" + "m" + String.format("%03d", entryNo) + "f" + entrySubno;
		} else {
			imgFilePath = imgDir + "/" + "m" + String.format("%03d", entryNo);
		}

		String imgFileName = null;
		// The extensions are tried in the order png, gif, jpg, and the first one that exists as a
		// regular file is used.
		if (new File(imgFilePath + ".png").isFile()){
			imgFileName = imgFilePath + ".png";
		} else if (new File(imgFilePath + ".gif").isFile()){
			imgFileName = imgFilePath + ".gif";
		} else if (new File(imgFilePath + ".jpg").isFile()){
			imgFileName = imgFilePath + ".jpg";
		}

		if (imgFileName != null) {
			// BitmapFactory.decodeFile returns null if the file cannot be decoded, so the caller's
			// fallback covers that case as well.
			imgBitmap = BitmapFactory.decodeFile(imgFileName);
		}
		return imgBitmap;
	}


	public String getImgDir() {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		return sharedPreferences.getString(PreferenceKey.IMG_DIR, "");
	}

	/**
	 * Fills Waza slot index, from 0 to 3. A missing type icon falls back to "type0" and a missing
	 * Bunrui icon falls back to "bunrui".
	 */
	public void setWazaInfo(Waza waza, ViewHolder holder, int index) {
		holder.textWazaName[index].setText(waza.getWazaName());
		int inttype = getImgId(TypeUtil.ID(waza.getType()));
		if (inttype == 0) {
			inttype = getImgId("type0");
		}
		holder.imgWazaType[index].setImageResource(inttype);
		int intBunrui = getImgId(BunruiUtil.ID(waza.getBunrui()));
		if (intBunrui == 0) {
			intBunrui = getImgId("bunrui");
		}
		holder.imgWazaBunrui[index].setImageResource(intBunrui);
	}

	/**
	 * Row views found once at inflation and then reused through the row's tag.
	 */
	private static class ViewHolder {
		TextView textPokeName;
		ImageView imgPoke;
		ImageView imgPokeType1;
		ImageView imgPokeType2;
		TextView[] textWazaName;
		ImageView[] imgWazaType;
		ImageView[] imgWazaBunrui;
		TextView textPersonality;
		TextView textTokusei;
		TextView textItem;
		ImageView btnRetweet;
		TextView textRetweetCount;

	}
}
