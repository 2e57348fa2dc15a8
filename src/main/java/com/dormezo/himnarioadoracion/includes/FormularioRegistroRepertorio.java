/*
 * Each registrar() call builds a new Dialog on the activity given to the constructor. It writes
 * through a ConsultasRepertorio made from that same activity, so both are tied to one screen.
 */
package com.dormezo.himnarioadoracion.includes;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.google.android.material.textfield.TextInputLayout;
import com.dormezo.himnarioadoracion.BDSQLITE.ConsultasRepertorio;
import com.dormezo.himnarioadoracion.R;

import java.util.Date;

public class FormularioRegistroRepertorio {

    ConsultasRepertorio consultasRepertorio;

    Activity activity;

    public FormularioRegistroRepertorio(Activity activity) {

        this.activity=activity;
        consultasRepertorio = new ConsultasRepertorio(activity);

    }

    /**
     * Formulario para crear un repertorio. Un título vacío muestra el error y deja el diálogo
     * abierto; uno válido se guarda con la fecha actual y se reinicia la actividad.
     */
    public void registrar(){

        Dialog dialogRepertorio = new Dialog(activity);
        // No title bar, full width, height of its content, and a transparent window background, so
        // only the layout's own background is drawn.
        dialogRepertorio.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogRepertorio.setContentView(R.layout.formulario_crear_repertorio);
        // Back closes the dialog without saving anything.
        dialogRepertorio.setCancelable(true);
        Window window = dialogRepertorio.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextInputLayout etTitulo = dialogRepertorio.findViewById(R.id.titulo_repertorio);
        Button btn = dialogRepertorio.findViewById(R.id.btnRegistrarRepertorio);

        btn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // The text is not trimmed, so a title made only of spaces passes the emptiness
                // check below.
                String tituloIngresado = etTitulo.getEditText().getText().toString();

                if (tituloIngresado.isEmpty()){
                    etTitulo.setError("Debe ingresar el título");
                }else {

                    // The time is stored in milliseconds since the epoch, the unit that
                    // Repertorio.fecha holds.
                    consultasRepertorio.insertarRepertorio(tituloIngresado,new Date().getTime());

                    dialogRepertorio.dismiss();
                    //reinicio la actividad para que cargue el nuevo repertorio
                    activity.finish();
                    // Finishing and then starting with the same intent gives a fresh instance of
                    // the screen with the same extras.
                    activity.startActivity(activity.getIntent());
                }

            }
        });

        dialogRepertorio.show();

    }
}
