/*
 * Loads every repertoire from the local database and shows each as a page in a ViewPager2, with a
 * tab strip above it. The tab labels are the repertoire titles, read by page position from the
 * same list the adapter uses. A status text is hidden once the query's estado() check returns
 * true.
 */
package com.dormezo.himnarioadoracion.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.dormezo.himnarioadoracion.BDSQLITE.ConsultasRepertorio;
import com.dormezo.himnarioadoracion.R;
import com.dormezo.himnarioadoracion.adapters.RepertorioAdapter;
import com.dormezo.himnarioadoracion.model.Repertorio;

import java.util.ArrayList;

public class HomeRepertorioFragment extends Fragment {
    ConsultasRepertorio consultasRepertorio;
    ArrayList<Repertorio> repertorioArrayList;
    RepertorioAdapter repertorioAdapter;
    ViewPager2 viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_home_repertorio, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        consultasRepertorio = new ConsultasRepertorio(getActivity());
        // The adapter and the tab labels both index into this one list, so its order sets both the
        // page order and the title order.
        repertorioArrayList = consultasRepertorio.consultarTodos();

        repertorioAdapter = new RepertorioAdapter(HomeRepertorioFragment.this, repertorioArrayList);
        viewPager = view.findViewById(R.id.pager);//viewpager
        viewPager.setAdapter(repertorioAdapter); //configuro el adaptador hacia mi viewpager

        //tablayout
        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        TabLayoutMediator mediator = new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                tab.setText(repertorioArrayList.get(position).getTitulo());
            }
        });
        // attach() must come after setAdapter, because TabLayoutMediator throws if the ViewPager2
        // has no adapter when attached.
        mediator.attach();

        TextView tvinfoestado = view.findViewById(R.id.tvinfoestado);
        //verificar si la bd esta vacia
        if (consultasRepertorio.estado() == true) {
            tvinfoestado.setVisibility(View.GONE);
        }

    }

}
