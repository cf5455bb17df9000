/*
 * Backs a list of moves (Waza); each row shows the number, name, type and category icons, power,
 * hit, PP and target, using a view holder kept in the row's tag. The constructor copies the given
 * list, or holds one empty Waza when given null. A row whose move number is null shows column
 * titles from string resources and is reported as disabled, so it works as a header. Icons are
 * found by drawable name at run time through getImgId. When the name matches no drawable, "type0"
 * and "bunrui" are shown instead.
 */
package cn.quarazo.android.pokeraboXY.apis;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quarazo.android.pokeraboXY.bean.Waza;
import cn.quarazo.android.pokeraboXY.util.BunruiUtil;
import cn.quarazo.android.pokeraboXY.util.TypeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 技リスト
 *
 */
public class WazaListAdapter extends BaseAdapter {

	private Context context;
	private List<Waza> list;

	public WazaListAdapter(Context context, List<Waza> list) {
		this.context = context;
		this.list = new ArrayList<Waza>();

		// Copying into a new list keeps later changes to the caller's list out of this adapter.
		if (list != null) {
			for (Waza waza : list) {
				this.list.add(waza);
			}
		} else {
			// The placeholder's move number is null, so it becomes the lone header row.
			this.list.add(new Waza());
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Waza getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id equals the position, so it changes whenever the list order changes.
		return (long)position;
	}

	@Override
	public boolean isEnabled(int position) {
		// A null move number marks the header placeholder, which cannot be selected.
		if (getItem(position).getWazaNo() != null) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		Waza bean = getItem(position);

		if (convertView == null) {

			LayoutInflater inflater = LayoutInflater.from(context);

			convertView = inflater.inflate(R.layout.wazarow, null);

			holder = new ViewHolder();
			holder.textNo = (TextView) convertView.findViewById(R.id.wazaRowNo);
			holder.textName = (TextView) convertView.findViewById(R.id.wazaRowName);
			holder.imgType = (ImageView) convertView.findViewById(R.id.wazaRowType);
			holder.imgBunrui = (ImageView) convertView.findViewById(R.id.wazaRowBunrui);
			holder.textPower = (TextView) convertView.findViewById(R.id.wazaRowPower);
			holder.textHit = (TextView) convertView.findViewById(R.id.wazaRowHit);
			holder.textPP = (TextView) convertView.findViewById(R.id.wazaRowPP);
			holder.textTarget = (TextView) convertView.findViewById(R.id.wazaRowTarget);

			convertView.setTag(holder);
		}
		else {
			// A recycled row already holds all eight views in its tag, so no findViewById calls
			// repeat here.
			holder = (ViewHolder) convertView.getTag();
		}

		if (bean.getWazaNo() != null) {
			// The number column uses the bean's toString rather than a number getter.
			holder.textNo.setText(bean.toString());
			holder.textName.setText(bean.getWazaName());
			// TypeUtil.ID turns the move's type into a drawable name; getIdentifier gives 0 when
			// no drawable has that name, and the check below then uses "type0".
			int inttype = getImgId(TypeUtil.ID(bean.getType()));
			if (inttype == 0) {
				inttype = getImgId("type0");
			}
			holder.imgType.setImageResource(inttype);
			// The category icon follows the same pattern, with "bunrui" as the default drawable.
			int intBunrui = getImgId(BunruiUtil.ID(bean.getBunrui()));
			if (intBunrui == 0) {
				intBunrui = getImgId("bunrui");
			}
			holder.imgBunrui.setImageResource(intBunrui);
			// Power, hit, PP and target go through toString before display because setText is
			// given text here, not resource ids.
			holder.textPower.setText(bean.getPower().toString());
			holder.textHit.setText(bean.getHit().toString());
			holder.textPP.setText(bean.getPp().toString());
			holder.textTarget.setText(bean.getTarget().toString());
		} else {
			// Every field is reset here because a recycled data row could otherwise keep showing
			// an old move in the header.
			holder.textNo.setText(R.string.waza_itemno);
			holder.textName.setText(R.string.waza_name);
			holder.imgType.setImageResource(getImgId("type0"));
			holder.imgBunrui.setImageResource(getImgId("bunrui"));
			holder.textPower.setText(R.string.waza_power);
			holder.textHit.setText(R.string.waza_hit);
			holder.textPP.setText(R.string.waza_pp);
			holder.textTarget.setText(R.string.waza_target);
		}

		return convertView;
	}

	public int getImgId(String name) {
		// The lookup is by name in the app's own package and returns 0 for an unknown name, which
		// is why both callers check for 0.
		return context.getResources().getIdentifier(name, "drawable", "cn.quarazo.android.pokeraboXY.apis");
	}

	private static class ViewHolder {
		TextView textNo;
		TextView textName;
		ImageView imgType;
		ImageView imgBunrui;
		TextView textPower;
		TextView textHit;
		TextView textPP;
		TextView textTarget;
	}
}
