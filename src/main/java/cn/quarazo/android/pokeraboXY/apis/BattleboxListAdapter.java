/*
 * Shows a list of battle boxes as rows, each with a box name, six pokemon slots and a delete
 * button, at one of three detail levels chosen by layoutPtn. getView inflates a row for the
 * current pattern and caches its views in a ViewHolder, with one ViewHolderPoke per slot built by
 * setHolderByPoke. It then fills them through setValueToView and setWaza, whose set* helpers skip
 * any view the pattern never looked up. The adapter keeps its own copy of the list, which
 * removeItem, addItem and setItem change before they refresh. The delete button opens a
 * confirmation dialog that deletes the box through a lazily made BattleboxDAO and drops it from
 * the list.
 */
package cn.quarazo.android.pokeraboXY.apis;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quarazo.android.pokeraboXY.bean.BattleboxEx;
import cn.quarazo.android.pokeraboXY.bean.BattleboxPokeEx;
import cn.quarazo.android.pokeraboXY.bean.Pokemon;
import cn.quarazo.android.pokeraboXY.dao.BattleboxDAO;
import cn.quarazo.android.pokeraboXY.util.BunruiUtil;
import cn.quarazo.android.pokeraboXY.util.CmnUtil;
import cn.quarazo.android.pokeraboXY.util.PersonalityUtil;
import cn.quarazo.android.pokeraboXY.util.TypeUtil;

import java.util.ArrayList;
import java.util.List;

public class BattleboxListAdapter extends BaseAdapter {

	/**
	 * The adapter's own list of entries. Null entries are kept as given; getView shows them as
	 * empty rows and isEnabled makes them unclickable.
	 */
	private List<BattleboxEx> list = null;

	private Context context;

	private BattleboxDAO battleboxDAO;

	/**
	 * Row pattern 1, 2 or 3, each showing more per slot than the one before. getView replaces any
	 * other value with 1.
	 */
	private Integer layoutPtn;

	/**
	 * The last delete dialog built. showDeleteDialog builds no new one while this one is showing,
	 * and the dialog's buttons dismiss it through this field.
	 */
	private AlertDialog deleteDialog;

	public BattleboxListAdapter(Context context,
			List<BattleboxEx> list, Integer layoutPtn, List<String> groupList) {
		this.context = context;

		this.layoutPtn = layoutPtn;

		// The entries are copied into a new list, so later add and remove calls leave the caller's
		// list unchanged. A null list gives an empty adapter.
		this.list = new ArrayList<BattleboxEx>();
		if (list != null) {
			for (BattleboxEx bean : list) {
				this.list.add(bean);
			}
		}
	}

	public int getCount() {
		return list.size();
	}

	public BattleboxEx getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		// Null entries are disabled, so their empty rows cannot be selected.
		return getItem(position) == null ? false : true;
	}

	public void removeItem(BattleboxEx bean) {
		// List.remove(Object) drops only the first element equal to bean. If none matches, the
		// list is unchanged but is still refreshed.
		list.remove(bean);
		notifyDataSetChanged();
	}

	public void addItem(BattleboxEx bean) {
		// New boxes go to the top, which moves every existing entry down one position.
		list.add(0, bean);
		notifyDataSetChanged();
	}

	public void setItem(BattleboxEx bean) {
		for (BattleboxEx listbean : list) {
			// Entries are matched by box number. Only the first match is updated, and it is
			// updated in place, so its position stays the same even if its sort number changes.
			if (!listbean.getBoxNo().equals(bean.getBoxNo())) {
				continue;
			} else {
				// 名前、コメント、並び順、pokemon
				listbean.setBoxName(bean.getBoxName());
				listbean.setComment(bean.getComment());
				listbean.setSortNo(bean.getSortNo());
				listbean.setBattleboxPokeList(bean.getBattleboxPokeList());
				break;
			}
		}
		// The refresh runs even when no entry matched.
		notifyDataSetChanged();
	}

	public void changedLayout(Integer layoutPtn) {
		// Views inflated for the old pattern are inflated again by getView for the new one.
		this.layoutPtn = layoutPtn;
		notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final BattleboxEx bean = getItem(position);

		ViewHolder holder;

		// A recycled row made for another pattern is not reused, nor one for a null entry, which
		// binds nothing and so is shown as a fresh, empty row.
		if (convertView == null || bean == null
				|| !layoutPtn.equals(((ViewHolder) convertView.getTag()).layoutPtn)) {
			LayoutInflater inflater = LayoutInflater.from(context);

			// The holder is cast only when convertView is non-null and bean is non-null, and every
			// row made here gets a ViewHolder tag, so the cast always finds one.
			if (layoutPtn == 1) {
				convertView = inflater.inflate(R.layout.battlebox_pokelist_row1, null);
			} else if (layoutPtn == 2) {
				convertView = inflater.inflate(R.layout.battlebox_pokelist_row2, null);
			} else if (layoutPtn == 3) {
				convertView = inflater.inflate(R.layout.battlebox_pokelist_row3, null);
			} else {
				// The field itself is reset, so setHolderByPoke and setValueToView, which read the
				// field, match the row1 layout. Later rows and reuse checks then also use pattern
				// 1.
				layoutPtn = 1;
				convertView = inflater.inflate(R.layout.battlebox_pokelist_row1, null);
			}
			holder = new ViewHolder();
			// getView compares this with the current pattern before it reuses the row.
			holder.layoutPtn = layoutPtn;
			holder.boxname = (TextView) convertView.findViewById(R.id.boxname);

			// 6匹分のView領域取得
			holder.pokeInfoList = new ArrayList<BattleboxListAdapter.ViewHolderPoke>();
			for(int i = 0; i < 6; i++) {
				holder.pokeInfoList.add(new ViewHolderPoke());
			}

			// Slot 0 to 5 map to the battleboxPoke1 to battleboxPoke6 sub-layouts.
			for(int i = 0; i < 6; i++) {
				setHolderByPoke(holder, convertView, i);
			}

			holder.btnDel = (Button) convertView.findViewById(R.id.btn_del);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A null entry is returned as inflated. A box whose poke list is null shows its name and
		// empty slots.
		if (bean != null) {

			holder.boxname.setText(bean.getBoxName());

			// 画面表示
			for(int i = 0; i < 6; i++) {
				// A box with, for example, four pokemon fills slots 0 to 3 and passes null for
				// slots 4 and 5. This clears whatever a recycled row still shows from the box it
				// showed before.
				if(bean.getBattleboxPokeList() != null && bean.getBattleboxPokeList().size() > i) {
					BattleboxPokeEx battleboxPoke = bean.getBattleboxPokeList().get(i);
					setValueToView(holder, i, battleboxPoke);
				} else {
					setValueToView(holder, i, null);
				}
			}

			// The listener is set on every bind, so a recycled row deletes the box it shows now,
			// not the one it was made for.
			holder.btnDel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClickDel(bean);
				}
			});

		}

		return convertView;
	}

	public void setHolderByPoke(ViewHolder holder, View convertView, int index) {

		LinearLayout layout = getLinearLayoutByPoke(convertView, index);

		// 画像
		holder.pokeInfoList.get(index).icon = (ImageView) layout.findViewById(R.id.icon);

		// With pattern 1 only the icon is looked up, and the other ViewHolderPoke fields stay
		// null.
		if (layoutPtn >= 2) {
			// 二層目
			// ポケモン名
			holder.pokeInfoList.get(index).pokename = (TextView) layout.findViewById(R.id.name);
			holder.pokeInfoList.get(index).type1 = (ImageView) layout.findViewById(R.id.type1);
			holder.pokeInfoList.get(index).type2 = (ImageView) layout.findViewById(R.id.type2);
		}

		if (layoutPtn >= 3) {
			// Each section repeats the ids itemTitle and item. Looking them up inside each
			// section's own LinearLayout keeps them apart, whereas findViewById on the whole slot
			// would return the first match every time.
			LinearLayout layoutSpec = (LinearLayout) layout.findViewById(R.id.battleboxPokeSpec);
			holder.pokeInfoList.get(index).specTitle = (TextView) layoutSpec.findViewById(R.id.itemTitle);
			holder.pokeInfoList.get(index).spec = (TextView) layoutSpec.findViewById(R.id.item);

			LinearLayout layoutItem = (LinearLayout) layout.findViewById(R.id.battleboxPokeItem);
			holder.pokeInfoList.get(index).itemTitle = (TextView) layoutItem.findViewById(R.id.itemTitle);
			holder.pokeInfoList.get(index).item = (TextView) layoutItem.findViewById(R.id.item);

			LinearLayout layoutPersonality = (LinearLayout) layout.findViewById(R.id.battleboxPekePersonality);
			holder.pokeInfoList.get(index).personalityTitle = (TextView) layoutPersonality.findViewById(R.id.itemTitle);
			holder.pokeInfoList.get(index).personality = (TextView) layoutPersonality.findViewById(R.id.item);

			LinearLayout layoutWaza1 = (LinearLayout) layout.findViewById(R.id.battleboxPokeWaza1);
			holder.pokeInfoList.get(index).waza1Title = (TextView) layoutWaza1.findViewById(R.id.itemTitle);
			holder.pokeInfoList.get(index).waza1Name = (TextView) layoutWaza1.findViewById(R.id.item);
			holder.pokeInfoList.get(index).waza1Type = (ImageView) layoutWaza1.findViewById(R.id.wazaType);
			holder.pokeInfoList.get(index).waza1Bunrui = (ImageView) layoutWaza1.findViewById(R.id.wazaBunrui);

			LinearLayout layoutWaza2 = (LinearLayout) layout.findViewById(R.id.battleboxPokeWaza2);
			holder.pokeInfoList.get(index).waza2Title = (TextView) layoutWaza2.findViewById(R.id.itemTitle);
			holder.pokeInfoList.get(index).waza2Name = (TextView) layoutWaza2.findViewById(R.id.item);
			holder.pokeInfoList.get(index).waza2Type = (ImageView) layoutWaza2.findViewById(R.id.wazaType);
			holder.pokeInfoList.get(index).waza2Bunrui = (ImageView) layoutWaza2.findViewById(R.id.wazaBunrui);

			LinearLayout layoutWaza3 = (LinearLayout) layout.findViewById(R.id.battleboxPokeWaza3);
			holder.pokeInfoList.get(index).waza3Title = (TextView) layoutWaza3.findViewById(R.id.itemTitle);
			holder.pokeInfoList.get(index).waza3Name = (TextView) layoutWaza3.findViewById(R.id.item);
			holder.pokeInfoList.get(index).waza3Type = (ImageView) layoutWaza3.findViewById(R.id.wazaType);
			holder.pokeInfoList.get(index).waza3Bunrui = (ImageView) layoutWaza3.findViewById(R.id.wazaBunrui);

			LinearLayout layoutWaza4 = (LinearLayout) layout.findViewById(R.id.battleboxPokeWaza4);
			holder.pokeInfoList.get(index).waza4Title = (TextView) layoutWaza4.findViewById(R.id.itemTitle);
			holder.pokeInfoList.get(index).waza4Name = (TextView) layoutWaza4.findViewById(R.id.item);
			holder.pokeInfoList.get(index).waza4Type = (ImageView) layoutWaza4.findViewById(R.id.wazaType);
			holder.pokeInfoList.get(index).waza4Bunrui = (ImageView) layoutWaza4.findViewById(R.id.wazaBunrui);

		}
	}

	public LinearLayout getLinearLayoutByPoke(View convertView, int index) {
		// Only indexes 0 to 5 are mapped; any other index gives null. Every caller here loops over
		// 0 to 5.
		return index == 0 ? (LinearLayout)convertView.findViewById(R.id.battleboxPoke1) :
			index == 1 ? (LinearLayout)convertView.findViewById(R.id.battleboxPoke2) :
			index == 2 ? (LinearLayout)convertView.findViewById(R.id.battleboxPoke3) :
			index == 3 ? (LinearLayout)convertView.findViewById(R.id.battleboxPoke4) :
			index == 4 ? (LinearLayout)convertView.findViewById(R.id.battleboxPoke5) :
			index == 5 ? (LinearLayout)convertView.findViewById(R.id.battleboxPoke6) :
				null;
	}

	public void setValueToView(ViewHolder holder, int index, BattleboxPokeEx battleboxPoke) {

		if(battleboxPoke == null) {
			// A missing slot is given a fresh bean, so the same branches below run and set every
			// view of the slot, and no stale values remain in a recycled row.
			battleboxPoke = new BattleboxPokeEx();
		}

		// 画像
		if (battleboxPoke.getPokemon() != null) {
			// CmnUtil picks the icon from the entry number and sub-number. Both are passed as null
			// when the slot has no pokemon.
			setIconImageResource(holder.pokeInfoList.get(index).icon, index, battleboxPoke.getPokemon().getEntryNo(), battleboxPoke.getEntrySubno());
		} else {
			setIconImageResource(holder.pokeInfoList.get(index).icon, index, null, null);
		}

		if (layoutPtn >= 2) {
			// 二層目
			// ポケモン名
			if (battleboxPoke.getPokemon() != null) {
				setTextView(holder.pokeInfoList.get(index).pokename, index, battleboxPoke.getPokemon().getEntryName());
			} else {
				setTextView(holder.pokeInfoList.get(index).pokename, index, null);
			}
			// タイプ1
			if (battleboxPoke.getPokemon() != null) {
				setTypeImageResource(holder.pokeInfoList.get(index).type1, index, battleboxPoke.getPokemon().getType1());
			} else {
				setTypeImageResource(holder.pokeInfoList.get(index).type1, index, null);
			}
			// タイプ2
			if (battleboxPoke.getPokemon() != null) {
				setTypeImageResource(holder.pokeInfoList.get(index).type2, index, battleboxPoke.getPokemon().getType2());
			} else {
				setTypeImageResource(holder.pokeInfoList.get(index).type2, index, null);
			}
		}

		if (layoutPtn >= 3) {
			// ３層目
			// 技
			setWaza(holder, index, battleboxPoke);

			// 特性
			if (battleboxPoke.getPokemon() != null) {
				// Labels are written only when a pokemon is present, so empty slots show no labels
				// at all.
				setTextView(holder.pokeInfoList.get(index).specTitle, index, "特性：");
				setTextView(holder.pokeInfoList.get(index).spec, index, battleboxPoke.getSpec());
			} else {
				setTextView(holder.pokeInfoList.get(index).specTitle, index, null);
				setTextView(holder.pokeInfoList.get(index).spec, index, null);
			}

			// 持ち物
			if (battleboxPoke.getPokemon() != null) {
				setTextView(holder.pokeInfoList.get(index).itemTitle, index, "持物：");
				// A pokemon without item info shows the label with an empty item.
				if(battleboxPoke.getItemInfo() != null) {
					setTextView(holder.pokeInfoList.get(index).item, index, battleboxPoke.getItemInfo().getItemName());
				} else {
					setTextView(holder.pokeInfoList.get(index).item, index, null);
				}
			} else {
				setTextView(holder.pokeInfoList.get(index).itemTitle, index, null);
				setTextView(holder.pokeInfoList.get(index).item, index, null);
			}

			// 性格
			if (battleboxPoke.getPokemon() != null) {
				setTextView(holder.pokeInfoList.get(index).personalityTitle, index, "性格：");
				// The stored personality code is turned into a display name by PersonalityUtil.
				setTextView(holder.pokeInfoList.get(index).personality, index, PersonalityUtil.getName(context, battleboxPoke.getPersonalityCd()));
			} else {
				setTextView(holder.pokeInfoList.get(index).personalityTitle, index, null);
				setTextView(holder.pokeInfoList.get(index).personality, index, null);
			}

		}
	}

	public void setWaza(ViewHolder holder, int index, BattleboxPokeEx battleboxPoke) {

		// Without a pokemon, every move title, name, type and category view is cleared. With one,
		// each of the four moves is filled or cleared on its own, depending on whether that move
		// is set.
		if (battleboxPoke.getPokemon() != null) {

			setTextView(holder.pokeInfoList.get(index).waza1Title, index, "技１：");
			setTextView(holder.pokeInfoList.get(index).waza2Title, index, "技２：");
			setTextView(holder.pokeInfoList.get(index).waza3Title, index, "技３：");
			setTextView(holder.pokeInfoList.get(index).waza4Title, index, "技４：");

			if (battleboxPoke.getWaza1() != null) {
				setTextView(holder.pokeInfoList.get(index).waza1Name, index, battleboxPoke.getWaza1().getWazaName());
				setTypeImageResource(holder.pokeInfoList.get(index).waza1Type, index, battleboxPoke.getWaza1().getType());
				setBunruiImageResource(holder.pokeInfoList.get(index).waza1Bunrui, index, battleboxPoke.getWaza1().getBunrui());
			} else {
				setTextView(holder.pokeInfoList.get(index).waza1Name, index, null);
				setTypeImageResource(holder.pokeInfoList.get(index).waza1Type, index, null);
				setBunruiImageResource(holder.pokeInfoList.get(index).waza1Bunrui, index, null);
			}
			if (battleboxPoke.getWaza2() != null) {
				setTextView(holder.pokeInfoList.get(index).waza2Name, index, battleboxPoke.getWaza2().getWazaName());
				setTypeImageResource(holder.pokeInfoList.get(index).waza2Type, index, battleboxPoke.getWaza2().getType());
				setBunruiImageResource(holder.pokeInfoList.get(index).waza2Bunrui, index, battleboxPoke.getWaza2().getBunrui());
			} else {
				setTextView(holder.pokeInfoList.get(index).waza2Name, index, null);
				setTypeImageResource(holder.pokeInfoList.get(index).waza2Type, index, null);
				setBunruiImageResource(holder.pokeInfoList.get(index).waza2Bunrui, index, null);
			}
			if (battleboxPoke.getWaza3() != null) {
				setTextView(holder.pokeInfoList.get(index).waza3Name, index, battleboxPoke.getWaza3().getWazaName());
				setTypeImageResource(holder.pokeInfoList.get(index).waza3Type, index, battleboxPoke.getWaza3().getType());
				setBunruiImageResource(holder.pokeInfoList.get(index).waza3Bunrui, index, battleboxPoke.getWaza3().getBunrui());
			} else {
				setTextView(holder.pokeInfoList.get(index).waza3Name, index, null);
				setTypeImageResource(holder.pokeInfoList.get(index).waza3Type, index, null);
				setBunruiImageResource(holder.pokeInfoList.get(index).waza3Bunrui, index, null);
			}
			if (battleboxPoke.getWaza4() != null) {
				setTextView(holder.pokeInfoList.get(index).waza4Name, index, battleboxPoke.getWaza4().getWazaName());
				setTypeImageResource(holder.pokeInfoList.get(index).waza4Type, index, battleboxPoke.getWaza4().getType());
				setBunruiImageResource(holder.pokeInfoList.get(index).waza4Bunrui, index, battleboxPoke.getWaza4().getBunrui());
			} else {
				setTextView(holder.pokeInfoList.get(index).waza4Name, index, null);
				setTypeImageResource(holder.pokeInfoList.get(index).waza4Type, index, null);
				setBunruiImageResource(holder.pokeInfoList.get(index).waza4Bunrui, index, null);
			}

		} else {
			setTextView(holder.pokeInfoList.get(index).waza1Title, index, null);
			setTextView(holder.pokeInfoList.get(index).waza2Title, index, null);
			setTextView(holder.pokeInfoList.get(index).waza3Title, index, null);
			setTextView(holder.pokeInfoList.get(index).waza4Title, index, null);

			setTextView(holder.pokeInfoList.get(index).waza1Name, index, null);
			setTextView(holder.pokeInfoList.get(index).waza2Name, index, null);
			setTextView(holder.pokeInfoList.get(index).waza3Name, index, null);
			setTextView(holder.pokeInfoList.get(index).waza4Name, index, null);

			setTypeImageResource(holder.pokeInfoList.get(index).waza1Type, index, null);
			setTypeImageResource(holder.pokeInfoList.get(index).waza2Type, index, null);
			setTypeImageResource(holder.pokeInfoList.get(index).waza3Type, index, null);
			setTypeImageResource(holder.pokeInfoList.get(index).waza4Type, index, null);

			setBunruiImageResource(holder.pokeInfoList.get(index).waza1Bunrui, index, null);
			setBunruiImageResource(holder.pokeInfoList.get(index).waza2Bunrui, index, null);
			setBunruiImageResource(holder.pokeInfoList.get(index).waza3Bunrui, index, null);
			setBunruiImageResource(holder.pokeInfoList.get(index).waza4Bunrui, index, null);

		}
	}

	/**
	 * Views that the current pattern never looked up are null and are skipped. A null value clears
	 * the text.
	 */
	public void setTextView(TextView view, int index, String value) {
		if(view != null) {
			view.setText(value);
		}
	}

	public void setIconImageResource(ImageView view, int index, Integer entryNo, Integer entrySubno) {
		if(view != null) {
			// The icon is always reset, so a recycled view never keeps the previous icon.
			int intimgIcon = CmnUtil.getPokeIconImgId(context, entryNo, entrySubno);
			view.setImageResource(intimgIcon);
		}
	}

	public void setTypeImageResource(ImageView view, int index, String type) {
		if(view != null) {
			// The type is turned into an image name by TypeUtil.ID and looked up. When the lookup
			// gives 0, the image named type0 is shown instead.
			int inttype = CmnUtil.getImgId(context, TypeUtil.ID(type));
			if(inttype == 0) {
				inttype = CmnUtil.getImgId(context, "type0");
			}
			view.setImageResource(inttype);
		}
	}

	public void setBunruiImageResource(ImageView view, int index, String bunrui) {
		if(view != null) {
			// The same fallback applies to move categories: a lookup result of 0 shows the image
			// named bunrui.
			int intBunrui = CmnUtil.getImgId(context, BunruiUtil.ID(bunrui));
			if(intBunrui == 0) {
				intBunrui = CmnUtil.getImgId(context, "bunrui");
			}
			view.setImageResource(intBunrui);
		}
	}

	public void onClickSelect(BattleboxEx bean) {
		// Hands the box to the parent activity's edit screen.
		getParentActivity().intentBattleboxEdit(bean);
	}

	public void onClickCopy(BattleboxEx bean) {
		// The name and box number are cleared on the copy only; bean itself is not changed here.
		BattleboxEx beanCopy = CmnUtil.copyBean(bean);
		beanCopy.setBoxName("");
		beanCopy.setBoxNo(null);
		getParentActivity().intentBattleboxEdit(beanCopy);
	}

	public void onClickDel(BattleboxEx bean) {
		showDeleteDialog(bean);
	}

	private static class ViewHolder {
		/**
		 * The pattern this holder's row was inflated for, compared with the current pattern in
		 * getView.
		 */
		Integer layoutPtn;
		TextView boxname;
		List<ViewHolderPoke> pokeInfoList;
		Button btnDel;
	}

	private static class ViewHolderPoke {
		/**
		 * Each field holds one view of a single slot. Fields beyond what the holder's pattern
		 * looks up remain null.
		 */
		TextView pokename;
		ImageView icon;
		ImageView type1;
		ImageView type2;
		TextView spec;
		TextView specTitle;
		TextView item;
		TextView itemTitle;
		TextView waza1Name;
		TextView waza1Title;
		ImageView waza1Type;
		ImageView waza1Bunrui;
		TextView waza2Name;
		TextView waza2Title;
		ImageView waza2Type;
		ImageView waza2Bunrui;
		TextView waza3Name;
		TextView waza3Title;
		ImageView waza3Type;
		ImageView waza3Bunrui;
		TextView waza4Name;
		TextView waza4Title;
		ImageView waza4Type;
		ImageView waza4Bunrui;
		TextView personality;
		TextView personalityTitle;
	}

	private void showDeleteDialog(final BattleboxEx bean) {

        // A second tap while the dialog is showing does nothing. Once it has been dismissed, a new
        // dialog is built for the box tapped.
        if (deleteDialog == null || !deleteDialog.isShowing()) {

        	LayoutInflater inflater = LayoutInflater.from(context);
			View layout = inflater.inflate(R.layout.battlebox_delete_dialog, null);

			// ダイアログ生成
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
			dialogBuilder.setTitle(R.string.title_delete_comfilm);
			dialogBuilder.setMessage(R.string.msg_delete_comfilm);
			dialogBuilder.setIcon(R.drawable.worning);

			// ＯＫボタンの処理
			Button btnOk = (Button)layout.findViewById(R.id.btn_ok);
			btnOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The stored box is deleted first, then removed from the list and the list
					// refreshed, then the dialog is closed. The deleteDialog field is assigned
					// below, before any click can reach this code.
					getBattleboxDAO().delete(bean);
					removeItem(bean);
			        deleteDialog.dismiss();
				}
			});

			// Cancelボタンの処理
			Button btnCancel = (Button)layout.findViewById(R.id.btn_cancel);
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
			        deleteDialog.dismiss();
				}
			});

			// 表示用データのセット
			TextView boxname = (TextView)layout.findViewById(R.id.boxname);
			boxname.setText(bean.getBoxName());

			// The dialog shows each slot's name, icon and types, using the same rule as getView:
			// slots past the end of the list or without a pokemon are cleared.
			for(int i = 0; i < 6; i++) {
				LinearLayout layoutPoke = getLinearLayoutByPoke(layout, i);
				TextView pokename = (TextView) layoutPoke.findViewById(R.id.name);
				ImageView iconImg = (ImageView) layoutPoke.findViewById(R.id.icon);
				ImageView type1Img = (ImageView) layoutPoke.findViewById(R.id.type1);
				ImageView type2Img = (ImageView) layoutPoke.findViewById(R.id.type2);

				Pokemon pokemon = null;
				if(bean.getBattleboxPokeList() != null && bean.getBattleboxPokeList().size() > i) {
					pokemon = bean.getBattleboxPokeList().get(i).getPokemon();
				}

				if (pokemon != null) {
					pokename.setText(pokemon.getEntryName());
					setIconImageResource(iconImg, i, pokemon.getEntryNo(), pokemon.getEntrySubno());
					setTypeImageResource(type1Img, i, pokemon.getType1());
					setTypeImageResource(type2Img, i, pokemon.getType2());
				} else {
					pokename.setText(null);
					setIconImageResource(iconImg, i, null, null);
					setTypeImageResource(type1Img, i, null);
					setTypeImageResource(type2Img, i, null);
				}
			}

			// The custom layout with its own OK and Cancel buttons becomes the dialog's content,
			// below the title and message set above.
			dialogBuilder.setView(layout);

			// The field is set before show, so both button listeners can dismiss this exact
			// dialog.
			deleteDialog = dialogBuilder.create();
			deleteDialog.show();
        }

	}

	public AbstractPokeRabo getParentActivity() {
		// The context given to the constructor must be an AbstractPokeRabo activity, or this cast
		// throws a ClassCastException.
		return (AbstractPokeRabo)context;
	}

	public BattleboxDAO getBattleboxDAO() {
		// The DAO is created on the first delete and reused for the rest of the adapter's life.
		if (this.battleboxDAO == null) {
			this.battleboxDAO = new BattleboxDAO(context);
		}
		return this.battleboxDAO;
	}

}
