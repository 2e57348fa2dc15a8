/*
 * Shows the app's information screen: the installed version name read from PackageManager, a
 * button that opens a rating dialog and a toggle that shows or hides the updates text. The rating
 * dialog either opens the app's store page or, through sendEmail, hands a prefilled message to an
 * email app chosen by the user. onCreate also loads a bottom banner and passes the status-bar
 * frame to NavigationBarStatusBar. navigationBarStatusBar holds its own per-API status-bar
 * colouring.
 */
package com.dormezo.himnarioadoracion;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dormezo.himnarioadoracion.includes.AppThems;
import com.dormezo.himnarioadoracion.includes.NavigationBarStatusBar;
import com.dormezo.himnarioadoracion.includes.PublicidadBanner;

public class Informacion  extends AppCompatActivity {
    /**
     * true means the updates text is hidden and the button shows a down arrow; each tap flips it.
     */
    boolean icact= true;
    Button btnactualizaciones;
    TextView txtactualizaciones;
    SharedPreferences sharedPreferences;

    //ADMOB
    private View adViewBottom;
    private PublicidadBanner publicidadAdMob;
    private String idAdViewBottom = "YOUR_ADMOB_INFO_BANNER_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //cargar temas
        new AppThems(Informacion.this);
        setContentView(R.layout.activity_informacion);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");

        ImageButton btnatras = (ImageButton) findViewById(R.id.btnflechaatras);
        btnatras.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {

                finish();

            }
        });

        //TOMAR COLOR DE LA BARRA DE ESTADO
        final FrameLayout statusBar = findViewById(R.id.statusBar);
        new NavigationBarStatusBar(Informacion.this, statusBar);

        TextView  versionapp= (TextView) findViewById(R.id.textView9);

        //obtenemos la versión de la app
        try {
            // Flags 0 request only basic package info; on NameNotFoundException only the stack
            // trace is printed, and the TextView keeps the text its layout gives it.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionapp.setText("Versión " + pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        //Boton calificar
        final Button btncalificar= (Button)findViewById(R.id.btncalificar);
        btncalificar.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Calificacion();

            }

        });

        txtactualizaciones= (TextView) findViewById(R.id.txtactualizaciones);
        btnactualizaciones = (Button) findViewById(R.id.btnactualizaciones);
        btnactualizaciones.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {

                // The first tap (icact true) shows the text with an up arrow and sets false; the
                // next hides it with INVISIBLE, which keeps its space in the layout, unlike GONE.
                if (icact == true){

                    btnactualizaciones.setCompoundDrawablesWithIntrinsicBounds(0, 0,android.R.drawable.arrow_up_float, 0);
                    txtactualizaciones.setVisibility(View.VISIBLE);
                    icact=false;

                }else  if (icact == false){

                    btnactualizaciones.setCompoundDrawablesWithIntrinsicBounds(0, 0,android.R.drawable.arrow_down_float, 0);
                    txtactualizaciones.setVisibility(View.INVISIBLE);
                    icact=true;

                }

            }
        });


        //SE Carga el idAdd para banner
        publicidadAdMob = new PublicidadBanner(this);
        adViewBottom = findViewById(R.id.adViewBottom);
        publicidadAdMob.adViewBottom(adViewBottom,idAdViewBottom);


    }


    private void Calificacion() {
        // The rating dialog can be dismissed with Back or an outside tap and sizes itself to its
        // content.
        final Dialog dialogA = new Dialog(this);
        dialogA.requestWindowFeature(Window.FEATURE_NO_TITLE);


        dialogA.setContentView(R.layout.mensaje_calificacion);
        dialogA.setCancelable(true);
        dialogA.getWindow().setLayout(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);

        final Button btnplay = (Button) dialogA.findViewById(R.id.btncalificarplay);
        Button btnsendEmail = (Button) dialogA.findViewById(R.id.btnenviarmensaje);


        btnplay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                // The dialog is closed before launching, so it is gone on return; if no app
                // handles the view intent, the exception is caught and nothing is shown.
                dialogA.cancel();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dormezo.himnarioadoracion")));
                } catch (ActivityNotFoundException anfe) {
                }


            }
        });
        btnsendEmail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                dialogA.cancel();
                sendEmail();

            }
        });

        dialogA.show();
    }


    protected void sendEmail() {
        String[] TO = {"contacto@correo.example"};
        String[] CC = {""};
        // ACTION_SENDTO with "mailto:" data limits handlers to email apps; recipient, CC, subject
        // and an empty body travel as extras.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_CC, CC);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "APP HIMNARIO CON ACORDES");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
        try {
            // The chooser lists the matching email apps; if launching fails with
            // ActivityNotFoundException, a toast with no_clientes is shown instead.
            startActivity(Intent.createChooser(emailIntent, getString(R.string.enviar_email)));

        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(this, getString(R.string.no_clientes), Toast.LENGTH_SHORT).show();


        }
    }

    /**
     * Acts only in portrait; landscape changes nothing. The checks are separate ifs, not else-if:
     * API 18 or lower runs only the first (colorPrimary, frame hidden, window fullscreen); API 19
     * and 20 run only the second (frame visible, colorPrimaryDark); API 21 and up run the second
     * and third, ending with colorPrimaryDark and the frame GONE.
     */
    public void navigationBarStatusBar(){

        Configuration configuration = getResources().getConfiguration();

        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT){

            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2){

                TypedValue typedValue = new TypedValue();
                getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
                int color = typedValue.data;

                FrameLayout statusBar = findViewById(R.id.statusBar);
                statusBar.setBackgroundColor(color);
                statusBar.setVisibility(View.GONE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                TypedValue typedValue = new TypedValue();
                getTheme().resolveAttribute(R.attr.colorPrimaryDark, typedValue, true);
                int color = typedValue.data;
                FrameLayout statusBar = findViewById(R.id.statusBar);
                statusBar.setBackgroundColor(color);

            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                TypedValue typedValue = new TypedValue();
                getTheme().resolveAttribute(R.attr.colorPrimaryDark, typedValue, true);
                int color = typedValue.data;

                FrameLayout statusBar = findViewById(R.id.statusBar);
                statusBar.setBackgroundColor(color);
                statusBar.setVisibility(View.GONE);

            }

        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly without calling super.
        finish();
    }
}
