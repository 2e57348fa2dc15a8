/*
 * Shows each hymn of the list it is given as a row and opens the hymn viewer on tap. The only data
 * handed on is the hymn number, which VerHimnos reads with getInt to load the full hymn again from
 * its own store. Each holder keeps the three text views found once for its row.
 */
package com.dormezo.himnarioadoracion.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dormezo.himnarioadoracion.R;
import com.dormezo.himnarioadoracion.VerHimnos;
import com.dormezo.himnarioadoracion.model.Himnos;

import java.util.ArrayList;

/**
 * Rows of the hymn lists: number, title and note. A tap opens the hymn in VerHimnos with its
 * number as the "id" extra.
 */
public class HimnosAdapter extends RecyclerView.Adapter<HimnosAdapter.viewHolderHimnos> {
    ArrayList<Himnos> himnosArrayList;
    Context context;

    public HimnosAdapter(Context context, ArrayList<Himnos> himnosArrayList) {
        this.context = context;
        this.himnosArrayList = himnosArrayList;
    }

    @NonNull
    @Override
    public viewHolderHimnos onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.fila_himno, parent, false);
        return new viewHolderHimnos(view);
    }

    @Override
    public void onBindViewHolder(@NonNull viewHolderHimnos holder, int position) {
        // Final so the click listener keeps this row's hymn.
        final Himnos himnos = himnosArrayList.get(position);
        // String.valueOf is needed, because setText with a plain int would look up a string
        // resource with that id.
        holder.tvNumero.setText(String.valueOf(himnos.getId()));
        holder.tvTitulo.setText(himnos.getTitulo());
        holder.tvNota.setText(himnos.getNota());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, VerHimnos.class);
                // Passed as an int; VerHimnos reads it with getInt and keeps 0 if it is absent.
                intent.putExtra("id", himnos.getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return himnosArrayList.size();
    }

    public class viewHolderHimnos extends RecyclerView.ViewHolder {
        private TextView tvNumero, tvTitulo, tvNota;

        public viewHolderHimnos(@NonNull View itemView) {
            super(itemView);
            tvNumero = itemView.findViewById(R.id.tvnumero);
            tvTitulo = itemView.findViewById(R.id.tvtitulo);
            tvNota = itemView.findViewById(R.id.tvnota);
        }
    }
}
