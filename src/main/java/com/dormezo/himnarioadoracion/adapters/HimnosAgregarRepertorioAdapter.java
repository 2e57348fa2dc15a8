/*
 * Binds hymns to rows showing a title, a category and a checkbox that tells whether the hymn is
 * already in one repertoire. Each bind and each tap asks ConsultasHimnosRepertorio about the pair
 * made of the hymn id and idrepertorio. A tap deletes or inserts that pair and then rebinds the
 * row, so the box is read back from the database rather than set by hand.
 */
package com.dormezo.himnarioadoracion.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dormezo.himnarioadoracion.BDSQLITE.ConsultasHimnosRepertorio;
import com.dormezo.himnarioadoracion.R;
import com.dormezo.himnarioadoracion.model.Himnos;

import java.util.ArrayList;

/**
 * Filas del diálogo para agregar himnos a un repertorio. Un toque agrega el himno al repertorio,
 * o lo quita si ya estaba; la casilla marcada indica que ya está.
 */
public class HimnosAgregarRepertorioAdapter extends RecyclerView.Adapter<HimnosAgregarRepertorioAdapter.viewHolderAgregar> {
    /**
     * One query helper per adapter, built from the constructor's context and used on every bind
     * and every tap.
     */
    ConsultasHimnosRepertorio consultasHimnosRepertorio;
    ArrayList<Himnos> himnosArrayList;
    Context context;
    /**
     * The repertoire that every row is checked against and written to.
     */
    int idrepertorio;

    public HimnosAgregarRepertorioAdapter(Context context, ArrayList<Himnos> himnosArrayList, int idrepertorio) {
        this.context = context;
        this.himnosArrayList = himnosArrayList;
        this.idrepertorio = idrepertorio;
        consultasHimnosRepertorio = new ConsultasHimnosRepertorio(context);
    }

    @NonNull
    @Override
    public viewHolderAgregar onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.fila_agregar_repertorio, parent, false);
        return new viewHolderAgregar(view);
    }

    @Override
    public void onBindViewHolder(@NonNull viewHolderAgregar holder, int position) {
        final Himnos himno = himnosArrayList.get(position);
        holder.tvTitulo.setText(himno.getTitulo());
        holder.tvCategoria.setText(himno.getCategoria());
        // The checked state is not kept in the list. It is read from the database on every bind,
        // so a recycled row never keeps the box of the hymn it showed before.
        holder.chkAgregado.setChecked(consultasHimnosRepertorio.consultarSiExiste(himno.getId(), idrepertorio));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The database is asked again when the row is tapped instead of trusting the box,
                // because the pair may have changed since the row was bound.
                if (consultasHimnosRepertorio.consultarSiExiste(himno.getId(), idrepertorio)) {
                    consultasHimnosRepertorio.eliminarPorNumeroYRepertorio(himno.getId(), idrepertorio);
                } else {
                    // The hymn's own fields are copied into the repertoire row, not just its id. 0
                    // and "himnario" are passed as fixed arguments.
                    consultasHimnosRepertorio.insertar(himno.getId(), himno.getTitulo(), himno.getHimno(), 0,
                            himno.getCategoria(), himno.getNota(), himno.getTono(), himno.getAutor(),
                            himno.getUrl(), "himnario", idrepertorio);
                }
                // Rebinding this position runs the existence query in onBindViewHolder again,
                // which flips the box to match what was just written.
                notifyItemChanged(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return himnosArrayList.size();
    }

    public class viewHolderAgregar extends RecyclerView.ViewHolder {
        private TextView tvTitulo, tvCategoria;
        private CheckBox chkAgregado;

        public viewHolderAgregar(@NonNull View itemView) {
            super(itemView);
            tvTitulo = itemView.findViewById(R.id.tvTitulo);
            tvCategoria = itemView.findViewById(R.id.tvCategoria);
            chkAgregado = itemView.findViewById(R.id.chkAgregado);
        }
    }
}
