package net.dravator.main.fragment;

import android.view.LayoutInflater;
import android.view.View;

import net.dravator.d0992.R;
import net.dravator.temp.adapter.SimpleConverAdapter;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.fragment.PullViewFragment;

public class SimpleGirdViewFragment extends PullViewFragment {

	public SimpleGirdViewFragment(String mid) {
		super(mid);
	}

	@Override
	protected void onloadData() {

	}

	@Override
	public View setContentView(LayoutInflater inflater) {
		return null;
	}

	@Override
	protected void initAdapter() {
		baseAdapter = new SimpleConverAdapter(getActivity(), R.layout.simple_conver_layout, new int[] { R.id.ivActivityTxt, R.id.ibtnClickActivity }, ShowLinkedModel.class, new String[] { "title" });
		gridView.setAdapter(baseAdapter);
	}

	@Override
	protected void BindData(Object object) {
	}

}
