/*
 * Country picker for registration. It parses the country list from a raw resource and shows it. If
 * the device locale's country is CN it uses Chinese names in file order; otherwise it uses English
 * names sorted alphabetically under letter headers. A tap returns the name and dialing code to the
 * caller and closes.
 */
package com.mobile.show;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.po.Country;
import com.mobile.util.CountryPareser;
import com.mobile.util.PullCountryParser;
import com.dranonix.EasyCloud.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 注册时选择国家/地区：返回国家名和电话区号（"codes"），
 * 中文系统resultCode为0（"countryNameCN"），其他为1（"countryNameEN"）
 */
public class MfrmRegisterSelectCountry extends Activity implements AdapterView.OnItemClickListener {
	private static final String TAG = "MfrmRegisterSelectCountry";
	/**
	 * Result codes tell the caller which extra key holds the name: 0 uses countryNameCN and 1 uses
	 * countryNameEN.
	 */
	private static final int CN_ResultCode = 0;
	private static final int EN_ResultCode = 1;

	private List<Country> countries = new ArrayList<Country>();
	private boolean isChinese;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_select_country);

		String country = getResources().getConfiguration().locale.getCountry();
		// Decided by the locale's region, not its language.
		isChinese = country.equalsIgnoreCase("CN");

		InputStream is = null;
		try {
			is = getResources().openRawResource(R.raw.countries);
			CountryPareser parser = new PullCountryParser();
			// If parsing throws, countries keeps its empty initial list and the screen shows no
			// entries.
			countries = parser.parse(is);
		} catch (Exception e) {
			Log.e(TAG, "parse countries failed");
			e.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Sorting case-insensitively by English name puts names with the same first letter next to
		// each other, which the letter headers in getView need. The Chinese list keeps the order
		// from the resource.
		if (!isChinese) {
			Collections.sort(countries, new Comparator<Country>() {
				@Override
				public int compare(Country a, Country b) {
					return a.getCountry_name().compareToIgnoreCase(b.getCountry_name());
				}
			});
		}

		ListView list = (ListView) findViewById(R.id.userRegList);
		list.setAdapter(new CountryAdapter(this));
		list.setOnItemClickListener(this);
		findViewById(R.id.userRegCountryBackImgView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private String getName(Country country) {
		return isChinese ? country.getCountry_name_CN() : country.getCountry_name();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the same list the adapter shows, so it refers to the tapped row.
		Country country = countries.get(position);
		Bundle bundle = new Bundle();
		// The key and the result code both follow isChinese, so the caller reads the name under
		// the key that matches the result code.
		bundle.putString(isChinese ? "countryNameCN" : "countryNameEN", getName(country));
		bundle.putString("codes", country.getDialingCode());
		Intent intent = new Intent();
		intent.putExtras(bundle);
		setResult(isChinese ? CN_ResultCode : EN_ResultCode, intent);
		finish();
	}

	/**
	 * Adapter over the activity's country list that fills rows with the localized name, the
	 * dialing code and, for English, a letter header.
	 */
	private class CountryAdapter extends BaseAdapter {
		private Context context;

		CountryAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return countries.size();
		}

		@Override
		public Object getItem(int position) {
			return countries.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/** 英文列表按首字母分组 */
		private String getAlpha(int position) {
			String name = countries.get(position).getCountry_name();
			// The first letter in upper case, or "#" when the name is null or empty.
			return name == null || name.length() == 0 ? "#" : name.substring(0, 1).toUpperCase();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused, so every branch below must set the header's visibility; otherwise a
			// reused row would keep an old header.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.register_select_country_list_item, parent, false);
			}
			TextView alpha = (TextView) convertView.findViewById(R.id.alpha);
			TextView name = (TextView) convertView.findViewById(R.id.name);
			TextView number = (TextView) convertView.findViewById(R.id.number);
			Country country = countries.get(position);
			name.setText(getName(country));
			number.setText(country.getDialingCode());
			// A header appears on the first row and wherever the letter changes. For example,
			// Albania, Algeria and Bahamas show A on row 0, nothing on row 1 and B on row 2.
			if (!isChinese && (position == 0 || !getAlpha(position).equals(getAlpha(position - 1)))) {
				alpha.setText(getAlpha(position));
				alpha.setVisibility(View.VISIBLE);
			} else {
				alpha.setVisibility(View.GONE);
			}
			return convertView;
		}
	}
}
