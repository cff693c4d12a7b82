/*
 * Shows a list of rate items for a match. Tapping an item opens the prediction screen for it.
 * newInstance packs the list and the match strings into the arguments. onCreateView finds the list
 * view, and onActivityCreated reads the values back, binds RateAdapter and installs the tap
 * handler. The handler forwards the tapped item and every match string as Intent extras.
 */
package com.ralrerio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.ralrerio.adapter.RateAdapter;
import com.ralrerio.msport.FunGoalGuiDuDoan;
import com.ralrerio.msport.R;
import com.ralrerio.object.obRate;

import java.util.ArrayList;

public class TyLeFragment extends Fragment {


	ListView lvtyle;
	ArrayList<obRate> arr;
	/**
	 * Only kept here so they can be passed on to the next screen.
	 */
	String txtlogo1,txtlogo2,doi1,doi2,time,tyso,id;
	/**
	 * Values travel in the arguments bundle, so a fragment the system recreates gets them back in
	 * onActivityCreated.
	 */
	public static TyLeFragment newInstance(ArrayList<obRate> arr,String txtlogo1,String txtlogo2,String doi1,
			String doi2,String time,String tyso,String id) {
		
		TyLeFragment myFragment = new TyLeFragment();
		Bundle args = new Bundle();
		// putParcelableArrayList requires the obRate elements to be Parcelable.
		args.putParcelableArrayList("arr", arr);
		args.putString("txtlogo1", txtlogo1);
		args.putString("txtlogo2", txtlogo2);
		args.putString("doi1", doi1);
		args.putString("doi2", doi2);
		args.putString("time", time);
		args.putString("tyso", tyso);
		args.putString("id", id);
		myFragment.setArguments(args);
		return myFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v =  inflater.inflate(R.layout.livescore_tyle, container, false);
		lvtyle=(ListView) v.findViewById(R.id.lvtyle);

		return v;
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle args = getArguments();
		arr=args.getParcelableArrayList("arr");
		txtlogo1=args.getString("txtlogo1");
		txtlogo2=args.getString("txtlogo2");
		doi1=args.getString("doi1");
		doi2=args.getString("doi2");
		time=args.getString("time");
		tyso=args.getString("tyso");
		id=args.getString("id");
		// The adapter and the tap handler both use arr, so position po names the item shown in
		// that row.
		RateAdapter adapter=new RateAdapter(getActivity(), R.layout.item_tyle, arr);
		lvtyle.setAdapter(adapter);
		lvtyle.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int po,
					long rowId) {
				obRate aRate=arr.get(po);
				Intent i=new Intent(getActivity(),FunGoalGuiDuDoan.class);
				// The tapped item itself is sent, together with the match strings under the same
				// keys used in the arguments.
				i.putExtra("rate", aRate);
				i.putExtra("txtlogo1",txtlogo1);
				i.putExtra("txtlogo2",txtlogo2);
				i.putExtra("doi1",doi1);
				i.putExtra("doi2",doi2);
				i.putExtra("time",time);
				i.putExtra("tyso",tyso);
				i.putExtra("id",id);
				
				startActivity(i);
				
				
			}
		});
	}
}
