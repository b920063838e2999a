/*
 * Holds one process-wide list of album categories, which callers fill, clear and search by item id
 * for a title; the nested holder class creates the single instance when it is first touched.
 */
package com.vellador.fuxianlake.databean;

import com.vellador.fuxianlake.entitybo.AudioCetagory;

import java.util.ArrayList;
import java.util.List;

/**
 * 专辑的列表的管理类，单例模式
 */
public class AudioCategoryManager {
	
	private List<AudioCetagory> audioCetagorys = new ArrayList<AudioCetagory>();
	
	private AudioCategoryManager(){
		
	}
	
	public static AudioCategoryManager getInstance(){
		return AudioCategoryManagerProduce.instance;
	}
	
	public static class AudioCategoryManagerProduce{
		public static AudioCategoryManager instance  = new AudioCategoryManager();;
	}
	
	public List<AudioCetagory> getAudioCetagorys() {
		return audioCetagorys;
	}
	
	/**
	 * The list is cleared first only when it holds two or more entries, so with exactly one entry
	 * the new data is appended after it.
	 */
	public void addAllData(List<AudioCetagory> data){
		if(audioCetagorys.size() > 1)
			audioCetagorys.clear();
		audioCetagorys.addAll(data);
	}
	
	public void addData(AudioCetagory audioCetagory){
		if(audioCetagorys.size() > 1)
			audioCetagorys.clear();
		audioCetagorys.add(audioCetagory);
	}
	
	/**
	 * Scans categories in order and returns the first item title whose id matches, with the
	 * labeled break leaving both loops; returns an empty string when nothing matches.
	 */
	public String getAudioCetagoryTitle(int aId){
		String title = "";
		Loop:for(AudioCetagory cetagory : audioCetagorys){
			for(AudioCetagory.ListBean item : cetagory.getList()){
				if(item.getId() == aId){
					title = item.getTitle();
					break Loop;
				}
			}
		}
		return title;
	}
	
	/**
	 * 清除所有数据
	 */
	public void clearAllData(){
		audioCetagorys.clear();
	}

}
