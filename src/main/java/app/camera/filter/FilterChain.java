/*
 * Process-wide ordered list of Filter2 steps behind a lazily created singleton;
 * CameraLauncher.Builder clears and refills it on every build.
 */
package app.camera.filter;

import java.util.ArrayList;
import java.util.List;

public class FilterChain
{
	public static FilterChain instance;
	public List<Filter2> filters = new ArrayList<>();

	public static FilterChain getInstance()
	{
		if (instance == null)
		{
			synchronized(FilterChain.class)
			{
				instance = new FilterChain();
			}
		}

		return instance;
	}

	/**
	 * Inserts only at an index below the current size, so an index equal to the size, or any index
	 * on an empty chain, does nothing; addFilter appends instead.
	 */
	public void insertFilter(int position, Filter2 filter)
	{
		if (filter != null && position < filters.size())
		{
			filters.add(position, filter);
		}
	}
	public void addFilter(Filter2 filter)
	{
		if (filter != null)
		{
			filters.add(filter);
		}
	}

	public void addFilters(List<Filter2> filters)
	{
		this.filters.addAll(filters);
	}

	public Filter2 getFilter(int index)
	{
		return filters.get(index);
	}

	public int getFilterCount()
	{
		return filters.size();
	}

	public void clearFilters()
	{
		filters.clear();
	}
}
