/*
 * Orders Person objects by the uppercase pinyin of their names, using a China-locale collator.
 * Each name's pinyin is computed once and cached in a static map shared by every instance, and
 * getPinyinMap hands that map to other code.
 */
package com.raltalix.qsapp.Friends.utils;

import com.raltalix.qsapp.Friends.model.Person;
import com.raltalix.qsapp.utils.Pinyin4j;

import java.text.Collator;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

public class SortListUtil implements Comparator<Person> {
	public static HashMap<String, String> nameAndPinyin = new HashMap<>();
	@Override
	public int compare(Person ls, Person rs) {
		int flag = 0;
		Collator ca = Collator.getInstance(Locale.CHINA);
		String ls_name;
		String rs_name;
		// The cache is keyed by the raw name, so two people with the same name share one entry.
		if (!nameAndPinyin.containsKey(ls.getName())) {
			ls_name = Pinyin4j.getStringPinYin(ls.getName()).toUpperCase(Locale.CHINA);
			nameAndPinyin.put(ls.getName(),ls_name);
		}else{
			ls_name = nameAndPinyin.get(ls.getName());
		}

		if (!nameAndPinyin.containsKey(rs.getName())) {
			rs_name = Pinyin4j.getStringPinYin(rs.getName()).toUpperCase(Locale.CHINA);
			nameAndPinyin.put(rs.getName(),rs_name);
		}else{
			rs_name = nameAndPinyin.get(rs.getName());
		}
		// Names whose pinyin strings collate as equal compare as 0, even when their characters
		// differ.
		if (ca.compare(ls_name, rs_name) < 0){
			flag = -1;  
		}else if (ca.compare(ls_name, rs_name) > 0)  {
			flag = 1;  
		}else{  
			flag = 0;  
		}  
		return flag;  

	}

	public static HashMap<String, String> getPinyinMap(){
		return nameAndPinyin;
	}


}
