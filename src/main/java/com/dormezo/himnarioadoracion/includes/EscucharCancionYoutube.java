/*
 * Plays a song's YouTube video in a YouTubePlayerFragment and hides a bottom advertising view
 * while the video is playing. The caller builds it with a context, the ad view and a video id
 * (url), then calls iniciar. iniciar checks for an active network and a non-empty url before
 * initializing the fragment with this object as its listener. On success, the two listener fields
 * are attached and the video is cued. The listeners then hide viewpublicidadBottom on play, seek
 * and video start, and show it again on pause, stop and video end.
 */
package com.dormezo.himnarioadoracion.includes;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.dormezo.himnarioadoracion.utils.EncriptadorAPIS;

public class EscucharCancionYoutube extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener{

    public static final String API_KEY = "YOUR_YOUTUBE_API_KEY";

    private String url;
    private Context context;


    private View viewpublicidadBottom;

    String API_KEY_ENCRIPTADA;



    public EscucharCancionYoutube( Context context, View viewpublicidadBottom, String url) {

        this.context = context;
        this.url = url;
        this.viewpublicidadBottom = viewpublicidadBottom;


    }



    public void iniciar(RelativeLayout relativeLayout, Button btnPlay, YouTubePlayerFragment youTubePlayerFragment){

        try {
            // If encriptar throws, the exception is only printed, and API_KEY_ENCRIPTADA keeps its
            // previous value (null on the first call).
            API_KEY_ENCRIPTADA = EncriptadorAPIS.encriptar(API_KEY);

        }catch(Exception ex){
            ex.printStackTrace();
        }

        //Validar estado de conexion
        ConnectivityManager cm = (ConnectivityManager) context.
                getSystemService(Context.CONNECTIVITY_SERVICE);

        // null means there is no active network. In that case only a toast is shown, and the
        // layout and button are left as they were.
        NetworkInfo nInfo = cm.getActiveNetworkInfo();

        if (nInfo != null) {

            // An empty url shows a toast without making the player layout or the button visible.
            if (!url.isEmpty()){

                relativeLayout.setVisibility(View.VISIBLE);
                btnPlay.setVisibility(View.VISIBLE);

               youTubePlayerFragment.initialize(API_KEY_ENCRIPTADA, this);


            }else{
                Toast.makeText(context, "No está disponible para escuchar", Toast.LENGTH_SHORT).show();
            }

        }else {

            Toast.makeText(context, "No tienes conexión a internet", Toast.LENGTH_SHORT).show();

        }

    }



    /**
     * The flag restaurado is true when the player is restored from a saved state. In that case the
     * previous video is already present, so it is not cued again. cueVideo loads the video without
     * starting playback.
     */
    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean restaurado) {

        youTubePlayer.setPlayerStateChangeListener(playerStateChangeListener);
        youTubePlayer.setPlaybackEventListener(playbackEventListener);

        if(url.equals("")){
            Toast.makeText(context, "No está disponible para escuchar", Toast.LENGTH_SHORT).show();

        }else {

            // The video is cued only when the player is not being restored.
            if (!restaurado){
                youTubePlayer.cueVideo(url);
            }
        }
    }

    /**
     * Field initializers run when the object is created, so both listeners exist before
     * onInitializationSuccess attaches them. onBuffering leaves the ad view's visibility
     * unchanged.
     */
    private YouTubePlayer.PlaybackEventListener playbackEventListener = new YouTubePlayer.PlaybackEventListener() {
        @Override
        public void onPlaying() {
            viewpublicidadBottom.setVisibility(View.GONE);
        }

        @Override
        public void onPaused() {
            viewpublicidadBottom.setVisibility(View.VISIBLE);
        }

        @Override
        public void onStopped() {
            viewpublicidadBottom.setVisibility(View.VISIBLE);
        }

        @Override
        public void onBuffering(boolean b) {

        }

        @Override
        public void onSeekTo(int i) {
            viewpublicidadBottom.setVisibility(View.GONE);
        }
    };

    /**
     * Only video start and end change the ad view. Loading, loaded, ad and error events leave it
     * as it is.
     */
    private YouTubePlayer.PlayerStateChangeListener playerStateChangeListener = new YouTubePlayer.PlayerStateChangeListener() {
        @Override
        public void onLoading() {

        }

        @Override
        public void onLoaded(String s) {

        }

        @Override
        public void onAdStarted() {

        }

        @Override
        public void onVideoStarted() {
            viewpublicidadBottom.setVisibility(View.GONE);
        }

        @Override
        public void onVideoEnded() {
            viewpublicidadBottom.setVisibility(View.VISIBLE);
        }

        @Override
        public void onError(YouTubePlayer.ErrorReason errorReason) {

        }
    };



    /**
     * Failure only shows a toast. The layout and button that iniciar made visible stay visible.
     */
    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
        Toast.makeText(context, "Failured to Initialize!", Toast.LENGTH_LONG).show();
    }



}
