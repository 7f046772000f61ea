/*
 * Connects the activity's MediaPlayer to the Cardboard view, which receives this object through
 * setRenderer and setSurfaceRenderer. c() wraps the player in an f texture, puts it on a Material
 * and attaches that to an object built with 50.0f, 64, 32, which goes to n().
 */
package tv.brivato.android.main.player.vrvideo;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.Log;

import org.rajawali3d.materials.Material;
import org.rajawali3d.materials.textures.ATexture;
import org.rajawali3d.materials.textures.f;
import org.rajawali3d.math.vector.Vector3;

public class VideoRenderer extends org.rajawali3d.cardboard.a_2 {
	
   private static final String TAG = VideoRenderer.class.getSimpleName();
   private MediaPlayer player = null;
   /**
    * Null until c() runs; a(long, double) dereferences it, so c() must run before that override is
    * called.
    */
   private f videoTexture = null;
  

   
   public VideoRenderer(final Activity context, String url, MediaPlayer player) { 
	  
      // Passes the application context, not the activity, to the superclass.
      super(context.getApplicationContext()); 
      this.player = player;
      Log.e(TAG, "BFWCVideoRenderer");
      
   }
   @Override
   protected void a(long ellapsedRealtime, double deltaTime)  
   {
      super.a(ellapsedRealtime, deltaTime);
      videoTexture.d();
   }
   
   @Override
   public void a(SurfaceTexture surfaceTexture)
   {
      super.a(surfaceTexture);
      Log.e(TAG, "onRenderSurfaceDestroyed");
   }
   
   @Override
   protected void c()  
   {
      videoTexture = new f("sintelTrailer", player);
      Material material = new Material();
      material.a(0.0f);
      try {
		  material.a(videoTexture);
      } catch (ATexture.TextureException error) {
         error.printStackTrace();
      } 
      org.rajawali3d.e.b sphere = new org.rajawali3d.e.b(50.0f, 64, 32); 
      sphere.c(-1.0);
      sphere.a(material);
      n().a(sphere);
      this.m().a(Vector3.j);
      this.m().f(75.0);
   } 

   @Override
   public void e() {
      super.e();
   }

   @Override
   public void f() {
      super.f();
   }


 
}
