package com.dormezo.himnarioadoracion.adapters;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.dormezo.himnarioadoracion.fragments.GenerarRepertorioFragment;
import com.dormezo.himnarioadoracion.model.Repertorio;

import java.util.ArrayList;

/**
 * Una pestaña por repertorio: cada una es un GenerarRepertorioFragment con su "id" y "titulo".
 * ViewPager2 deja visible el menú solo del fragmento de la pestaña mostrada.
 */
public class RepertorioAdapter extends FragmentStateAdapter {

    ArrayList<Repertorio> repertorioArrayList;

    public RepertorioAdapter(@NonNull Fragment fragment, ArrayList<Repertorio> repertorioArrayList) {
        super(fragment);
        this.repertorioArrayList = repertorioArrayList;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        Fragment fragment = new GenerarRepertorioFragment();
        Bundle args = new Bundle();
        args.putInt("id", repertorioArrayList.get(position).getId());
        args.putString("titulo", repertorioArrayList.get(position).getTitulo());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getItemCount() {
        return repertorioArrayList.size();
    }
}
