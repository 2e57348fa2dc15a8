/*
 * Edits a hymn in the local repertoire through ConsultasHimnosRepertorio. onCreate takes the row
 * id, title, text and a type flag from the Intent, fills two EditTexts and picks the hymn text's
 * font from the flag. The edit button passes the id and both current texts to modificar; a result
 * above zero shows the interstitial and closes the screen, while any other result leaves it open
 * with the user's edits. A bottom banner is loaded, and the status-bar frame is handed to
 * NavigationBarStatusBar.
 */
package com.dormezo.himnarioadoracion;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import com.dormezo.himnarioadoracion.BDSQLITE.ConsultasHimnosRepertorio;
import com.dormezo.himnarioadoracion.includes.AppThems;
import com.dormezo.himnarioadoracion.includes.NavigationBarStatusBar;
import com.dormezo.himnarioadoracion.includes.PublicidadBanner;
import com.dormezo.himnarioadoracion.includes.PublicidadIntertistialAd;

public class EditarHimnoRepertorio extends AppCompatActivity {

    private EditText ettitulo, ethimno;
    int id;
    String sttitulo, sthimno, sttipo;
    private ConsultasHimnosRepertorio consultasHimnosRepertorio;

    private View adViewBottom;
    private PublicidadBanner publicidadAdMob;
    private PublicidadIntertistialAd publicidadIntertistialAd;
    private String idAdViewBottom = "YOUR_ADMOB_BANNER_ID";
    private String idintertistial = "YOUR_ADMOB_INTERSTITIAL_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //cargar temas
        new AppThems(EditarHimnoRepertorio.this);

        setContentView(R.layout.activity_editar_himno_repertorio);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");


        ImageButton btnatras = (ImageButton) findViewById(R.id.btnflechaatras);
        btnatras.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // Defaults to 0 when the extra is missing, and that 0 is passed to modificar unchanged.
        id = getIntent().getIntExtra("id", 0);
        sttitulo = getIntent().getStringExtra("titulo");
        sthimno = getIntent().getStringExtra("himno");
        sttipo = getIntent().getStringExtra("agregado");

        ettitulo = findViewById(R.id.ettitulo);
        ettitulo.setText(sttitulo);
        ethimno = findViewById(R.id.ethimno);
        ethimno.setText(sthimno);

        // Only the exact, case-sensitive value "Agregado" selects the monospace font; any other
        // value gets the fuente font.
        if (sttipo.equals("Agregado")){
            Typeface tipoletra = ResourcesCompat.getFont(this, R.font.monospace);
            ethimno.setTypeface(tipoletra);
        }else {
            Typeface tipoletra = ResourcesCompat.getFont(this, R.font.fuente);
            ethimno.setTypeface(tipoletra);
        }

        // Created before the button is wired, so it exists whenever a click arrives.
        consultasHimnosRepertorio = new ConsultasHimnosRepertorio(this);


        //SE Carga el idAdd para banner
        publicidadAdMob = new PublicidadBanner(this);
        adViewBottom = findViewById(R.id.adViewBottom);
        publicidadAdMob.adViewBottom(adViewBottom, idAdViewBottom);

        //SE Carga el idAdd para InterstitialAdd
        publicidadIntertistialAd = new PublicidadIntertistialAd(this, idintertistial);


        Button btneditar = (Button) findViewById(R.id.btneditar);
        btneditar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //llamar la funcion modificar
                long resultado = consultasHimnosRepertorio.modificar(id, ettitulo.getText().toString(), ethimno.getText().toString());
                //se valida el resultado de la modificación
                if (resultado > 0) {

                    // The interstitial is requested before finish(), so it is triggered while this
                    // activity is still alive.
                    publicidadIntertistialAd.mostrar();
                    finish();

                }
            }
        });

        //TOMAR COLOR DE LA BARRA DE ESTADO
        final FrameLayout statusBar = findViewById(R.id.statusBar);
        new NavigationBarStatusBar(EditarHimnoRepertorio.this, statusBar);

    }

}
