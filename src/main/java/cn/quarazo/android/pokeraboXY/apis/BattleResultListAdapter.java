/*
 * Shows one list row per DamageInfo: the attacker's icon, name, level and move, the defender's
 * icon, name and level, a damage text from CalcUtil and an HP bar. The constructor copies the
 * given list into its own ArrayList, so later changes to the caller's list are not seen. Rows
 * without attacker info are disabled and left unfilled. Icons are looked up by drawable name from
 * entry numbers. The HP bar shows the defender's remaining HP after maximum and minimum damage,
 * coloured by the worst case.
 */
package cn.quarazo.android.pokeraboXY.apis;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.quarazo.android.pokeraboXY.bean.DamageInfo;
import cn.quarazo.android.pokeraboXY.util.CalcUtil;
import cn.quarazo.android.pokeraboXY.util.CmnUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 戦闘結果表示リストアダプター
 *
 *
 */
public class BattleResultListAdapter extends BaseAdapter {

	/** ViewHolder. */
	private static class ViewHolder {
		/**
		 * Cached child views of one row, stored as the row's tag so that recycled rows skip the
		 * findViewById lookups.
		 */
		ImageView atkIcon;
		TextView atkPokeName;
		TextView atkLevel;
		TextView atkWazaName;
		ImageView defIcon;
		TextView defPokeName;
		TextView defLevel;
		TextView defDamage;
		ProgressBar defDamageBar;
	}

    /** コンテキスト */
    private Context context;

    /** 一覧リスト */
    private List<DamageInfo> list;

    /**
     * コンストラクタ
     * @param context
     * @param list
     */
    public BattleResultListAdapter(Context context, List<DamageInfo> list) {
    	this.context=context;
        this.list = new ArrayList<DamageInfo>();
        // A null list produces an empty adapter.
        if (list != null) {

	        for(DamageInfo item: list) {
	        	this.list.add(item);
	    	}
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public DamageInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order.
        return position;
    }

    //攻撃側情報がない行はタップを許可しない。
    @Override
    public boolean isEnabled(int position){
    	// Only rows whose DamageInfo has attacker battle info can be tapped.
    	DamageInfo item = getItem(position);
        return (item.getAtkPokeBattleInfo()!=null);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DamageInfo bean = getItem(position);
        ViewHolder holder;
        // Row views are inflated once and their child lookups are cached in the tag for reuse. A
        // row without attacker info fills nothing, so it gets a fresh, empty view.
        if (convertView == null || bean.getAtkPokeBattleInfo() == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.battle_result_row, null);
         // Row's ViewHolder
            holder = new ViewHolder();
            holder.atkIcon = (ImageView)convertView.findViewById(R.id.atkIcon);
            holder.atkPokeName = (TextView)convertView.findViewById(R.id.atkPokeName);
            holder.atkLevel = (TextView)convertView.findViewById(R.id.atkLevel);
            holder.atkWazaName = (TextView)convertView.findViewById(R.id.atkWazaName);
            holder.defIcon = (ImageView)convertView.findViewById(R.id.defIcon);
            holder.defPokeName = (TextView)convertView.findViewById(R.id.defPokeName);
            holder.defLevel = (TextView)convertView.findViewById(R.id.defLevel);
            holder.defDamage = (TextView)convertView.findViewById(R.id.defDamage);
            holder.defDamageBar = (ProgressBar)convertView.findViewById(R.id.defDamageBar);

         // Hang onto this ViewHolder for later re-use.
            convertView.setTag(holder);

              }
              else {
                 // A recycled row reuses its cached holder; its old values are overwritten below,
                 // since this branch is reached only when attacker info exists.
                 holder = (ViewHolder)convertView.getTag();
           }

        if (bean.getAtkPokeBattleInfo() != null) {

	        Integer atkPokeNo,atkPokeSubNo;
	        int imgIcon;
	        String atkPokeName,atkWazaName;
	        Integer atkLevel;

	        atkPokeNo = bean.getAtkPokeBattleInfo().getPokemon().getEntryNo();
	        atkPokeSubNo = bean.getAtkPokeBattleInfo().getPokemon().getEntrySubno();
	        // A sub number above 0 selects a form-specific icon named "n" plus the entry number
	        // formatted by CmnUtil.getStrEntryNo, then "f" and the sub number.
	        if (atkPokeSubNo > 0) {
	        	//詰め
				imgIcon = getImgId("n" + CmnUtil.getStrEntryNo(atkPokeNo) + "f" + atkPokeSubNo);
			} else {
		        imgIcon = getImgId("n" + CmnUtil.getStrEntryNo(atkPokeNo));
			}
	        // getIdentifier returns 0 for an unknown name, so a missing icon falls back to the
	        // n000 drawable.
	        if (imgIcon == 0) {
	        	imgIcon = getImgId("n000");
	        }

	    	holder.atkIcon.setImageResource(imgIcon);

	    	atkPokeName = bean.getAtkPokeBattleInfo().getPokemon().getEntryName();
	        holder.atkPokeName.setText(atkPokeName);

	        atkLevel = bean.getAtkPokeBattleInfo().getLevel();
	    	holder.atkLevel.setText("Lv."+atkLevel);

	    	atkWazaName = bean.getAtkPokeBattleInfo().getWaza().getWazaName();

	        holder.atkWazaName.setText(atkWazaName);

	        Integer defPokeNo,defPokeSubNo;
	        // Defender info is read without a null check; only attacker info is tested above.
	        defPokeNo = bean.getDefPokeBattleInfo().getPokemon().getEntryNo();

	        defPokeSubNo = bean.getDefPokeBattleInfo().getPokemon().getEntrySubno();
	        if (defPokeSubNo > 0) {
	        	//詰め
				imgIcon = getImgId("n" + CmnUtil.getStrEntryNo(defPokeNo) + "f" + defPokeSubNo);
			} else {
		        imgIcon = getImgId("n" + CmnUtil.getStrEntryNo(defPokeNo));
			}
	        if (imgIcon == 0) {
	        	imgIcon = getImgId("n000");
	        }

	    	holder.defIcon.setImageResource(imgIcon);

	        String defPokeName = bean.getDefPokeBattleInfo().getPokemon().getEntryName();
	        holder.defPokeName.setText(defPokeName);

	        Integer defLevel = bean.getDefPokeBattleInfo().getLevel();
	    	holder.defLevel.setText("Lv."+defLevel);

	    	//ダメージ
            holder.defDamage.setText(CalcUtil.getDamageInfo(bean));

            //体力バーの表示範囲範囲をいじる。
            Integer defHp = bean.getDefPokeBattleInfo().getNows().getHp();
            // The bar is scaled to the HP returned by getNows(), with the damage range taken from
            // the DamageInfo.
            setHpProgressBar(holder.defDamageBar, defHp, bean.getMaxDamage(), bean.getMinDamage());
        }

        return convertView;
    }

    /**
     * 画像IDを取得する
     * @param image
     * @return 画像リソースID
     */
	public int getImgId(String image) {
		return context.getResources().getIdentifier(image,"drawable","cn.quarazo.android.pokeraboXY.apis");
	}

	/**
	 * Primary progress is the HP left after maximum damage and secondary progress the HP left
	 * after minimum damage, each floored at 0. For example, hp 100 with damage 40 to 55 gives
	 * progress 45, secondary 60 and checkMaxHp 45, which picks the yellow bar. With hp 0 the ratio
	 * is NaN, which casts to 0 and picks red.
	 */
	public void setHpProgressBar(ProgressBar hpBar, Integer hp, Integer maxDamage, Integer minDamage) {

		Integer maxZan = (hp - maxDamage);
		Integer minZan = (hp - minDamage);

		if (maxZan < 0) {
			maxZan = 0;
		}
		if (minZan < 0) {
			minZan = 0;
		}

		int checkMaxHp = (int)Math.floor((maxZan.doubleValue() / hp.doubleValue()) * 100);

	  	//プログレスバー描写を変更
	  	Drawable d = getBarDrawable(checkMaxHp);
	  	// The new drawable takes the old one's bounds so it draws at the same size without a new
	  	// layout. Both progress values are then reset before setMax so the new values are applied
	  	// against the new maximum.
	  	Drawable now = hpBar.getProgressDrawable();

	  	//現在セットされているドローアブルの領域情報を保存
	  	Rect now_rect = now.getBounds();
	  	//再描画するドローアブルにも領域を適用
	  	d.setBounds(now_rect);

	  	//プログレスバーのドローアブルを変更
	  	hpBar.setProgressDrawable(d);

	  	//プログレスをリセット
	  	hpBar.setProgress(0);
	  	//セカンダリプログレスをリセット
	  	hpBar.setSecondaryProgress(0);

	  	//最大値を設定
	  	hpBar.setMax(hp);
	  	//体力を描写
	  	hpBar.setProgress(maxZan);
	  	//体力を描写
	  	hpBar.setSecondaryProgress(minZan);
	  	//キャッシュをぶっ殺す
	  	hpBar.setDrawingCacheEnabled(false);

	 }

    /**
     * どのバーが適用されるかを判定
     * @param checkHp
     * @return
     */
	public Drawable getBarDrawable(Integer checkHp) {

		int barId;

		// The thresholds are inclusive percentages: 0 to 30 is red, 31 to 50 is yellow and
		// anything above 50 is green.
		if (checkHp <= 30) {
			//赤
			barId = R.drawable.progress_hp_30;
		}else if (checkHp <= 50) {
			//黄色
			barId = R.drawable.progress_hp_50;
		} else {
			//緑
			barId = R.drawable.progress_hp_100;
		}

		// Uses the Resources.getDrawable overload that takes no theme.
		return context.getResources().getDrawable(barId);
	}
}
