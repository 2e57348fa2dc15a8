/*
 * Binds a list of favourites to rows. Each row either opens VerFavorito with the favourite's id
 * and the adapter's category, or deletes that favourite. The list is the same object the caller
 * passed in, so deletions here also remove entries from the caller's list. A delete updates the
 * database, the list and the RecyclerView in that order, keeping getItemCount in step with the
 * rows shown.
 */
package com.dormezo.himnarioadoracion.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dormezo.himnarioadoracion.BDSQLITE.ConsultasFavoritos;
import com.dormezo.himnarioadoracion.R;
import com.dormezo.himnarioadoracion.VerFavorito;
import com.dormezo.himnarioadoracion.model.Favoritos;

import java.util.ArrayList;

/**
 * Rows of ListaFavoritos: title and note of each favourite of one category. A tap opens
 * VerFavorito; the delete button removes that favourite.
 */
public class FavoritosAdapter extends RecyclerView.Adapter<FavoritosAdapter.viewHolderFavoritos> {
    Context context;
    ArrayList<Favoritos> favoritosArrayList;
    /**
     * Passed unchanged to VerFavorito as "indcate".
     */
    String categoria;

    public FavoritosAdapter(Context context, ArrayList<Favoritos> favoritosArrayList, String categoria) {
        this.context = context;
        this.favoritosArrayList = favoritosArrayList;
        this.categoria = categoria;
    }

    @NonNull
    @Override
    public viewHolderFavoritos onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.fila_favorito, parent, false);
        return new viewHolderFavoritos(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final viewHolderFavoritos holder, int position) {
        // Final so the listeners below keep the favourite bound to this row.
        final Favoritos favoritos = favoritosArrayList.get(position);
        holder.tvTitulo.setText(favoritos.getTitulo());
        holder.tvNota.setText(favoritos.getNota());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, VerFavorito.class);
                // "idf" carries the favourite's own id, not the hymn number.
                intent.putExtra("idf", favoritos.getIdFavorito());
                intent.putExtra("indcate", categoria);
                context.startActivity(intent);
            }
        });
        holder.btnEliminar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // eliminar cierra su conexion, por eso una consulta nueva en cada borrado
                new ConsultasFavoritos(context).eliminar(favoritos.getIdFavorito());
                // The position is read at click time, not taken from onBindViewHolder, because
                // earlier deletions shift rows without rebinding them.
                int position = holder.getAdapterPosition();
                favoritosArrayList.remove(position);
                // notifyItemRemoved animates only this row; RecyclerView gets the new size from
                // getItemCount.
                notifyItemRemoved(position);
                Toast.makeText(context, "Se eliminó de favoritos", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return favoritosArrayList.size();
    }

    public class viewHolderFavoritos extends RecyclerView.ViewHolder {
        private TextView tvTitulo, tvNota;
        private ImageButton btnEliminar;

        public viewHolderFavoritos(@NonNull View itemView) {
            super(itemView);
            tvTitulo = itemView.findViewById(R.id.tvTitulo);
            tvNota = itemView.findViewById(R.id.tvNota);
            btnEliminar = itemView.findViewById(R.id.btnEliminar);
        }
    }
}
