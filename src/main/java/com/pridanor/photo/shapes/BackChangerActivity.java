/*
 * Lets the user build a picture from a background taken from Constant.imageGallery and up to six
 * cropped photos placed as draggable overlays. The same background is shown in two stacked views:
 * canvasImage holds the overlays, and bgImageView is raised above it for saving. Photos from the
 * camera or the phone gallery go first to the system crop activity, and onActivityResult routes
 * each result by its request code. Code 1 (camera) and code 2 (gallery) lead to performCrop, code
 * 3 (crop) places an overlay, and code 4 swaps in the background picked in BackGroundCategory. The
 * views and replaceMap are static, so showvisible and showInvisible can reorder the layers from
 * outside, and onDestroy resets replaceMap.
 */
package com.pridanor.photo.shapes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pridanor.photo.shapes.constant.Constant;
import com.pridanor.photo.shapes.dragView.DraggableBitmap;
import com.pridanor.photo.shapes.dragView.DraggableImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public class BackChangerActivity extends Activity implements View.OnClickListener{
	private AdView adview;
	private Button cameraBtn,saveBtn,clearBtn,phonegalleryBtn,categoryBtn;
	private Uri imageUri;
	Uri capturedImageUri;
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult; the
	 * background picker uses the literal 4 instead of a field.
	 */
	private int CAMERA_CAPTURE=1,LIBRARY_PIC_REQUEST=2,PIC_CROP=3;
	/**
	 * Counter from 0 to 5 that chooses the overlay slot for the next crop; removeImage steps it
	 * back.
	 */
	private int imageCount= 0;
	/**
	 * Static so that the static showvisible and showInvisible can reach the current screen's
	 * views; each onCreate overwrites them.
	 */
	private static DraggableImageView canvasImage;
	private static ImageView bgImageView;
	private static RelativeLayout canvasLayout;
	private static String newFolder="/MyPhotoShapes";
	/**
	 * Read once, when the class is loaded, and reused by every save.
	 */
	private static String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
   	String imageFilePath="o";
   	/**
   	 * Maps slot numbers 1 to 6 to the index that canvasImage.addOverlayBitmap returned, so a later
   	 * crop for the same slot replaces that overlay instead of adding another. It is static, so it
   	 * outlives the instance until onDestroy replaces it.
   	 */
   	private static HashMap<Integer, Integer> replaceMap = new HashMap<Integer, Integer>();
   	private LinearLayout adLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.back_changer);
        
        // The ad is always requested; only the visibility of its container depends on isOnline at
        // creation time, and it is not rechecked later.
        RelativeLayout adRelativeLayout = (RelativeLayout) findViewById(R.id.AddRelativeLayout);
		adview = new AdView(this);
		adview.setAdSize(AdSize.BANNER);
		adview.setAdUnitId(getString(R.string.adMobId));
		
		LinearLayout adLayout = (LinearLayout)findViewById(R.id.adLayout); 
		adLayout.addView(adview);
		AdRequest adRequest = new AdRequest.Builder().build();
		adview.loadAd(adRequest);
		if(isOnline()){
			adRelativeLayout.setVisibility(View.VISIBLE);
		}else{
			adRelativeLayout.setVisibility(View.GONE);
		}

        cameraBtn=(Button)findViewById(R.id.cameraBtn);
        phonegalleryBtn=(Button)findViewById(R.id.phonegalleryBtn);
        categoryBtn=(Button)findViewById(R.id.categoryBtn);
        saveBtn=(Button)findViewById(R.id.saveBtn);
        clearBtn=(Button)findViewById(R.id.clearBtn);
        canvasImage=(DraggableImageView)findViewById(R.id.canvasImage);
		bgImageView=(ImageView)findViewById(R.id.bgImageView);
        canvasLayout=(RelativeLayout)findViewById(R.id.canvasLayout);
        // The "pos" extra comes from GridActivity; without it the first gallery entry is used.
        // Each of the two views gets its own decode of the same resource.
        int position=getIntent().getIntExtra("pos", 0);
     
        canvasImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), Constant.imageGallery[position]));
        bgImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), Constant.imageGallery[position]));
        cameraBtn.setOnClickListener(this);
        phonegalleryBtn.setOnClickListener(this);
        categoryBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        clearBtn.setOnClickListener(this);
    }
    /**
     * Raises the plain background above canvasImage and invalidates canvasLayout so the new
     * stacking order is drawn.
     */
    public static void showvisible(Context context){
    	bgImageView.bringToFront();
		canvasLayout.invalidate();
	}
    /**
     * The reverse of showvisible: canvasImage and its overlays go back on top, where they can be
     * seen and dragged.
     */
    public static void showInvisible(Context context){
		canvasImage.bringToFront();
		canvasLayout.invalidate();
	}
    @Override
	public void onClick(View v) {
    	switch(v.getId()){
    	case R.id.cameraBtn:
    		startCamera();
    		break;
    	case R.id.phonegalleryBtn:
			Intent libraryIntent = new Intent(Intent.ACTION_PICK);
			libraryIntent.setType("image/*");
			startActivityForResult(libraryIntent, LIBRARY_PIC_REQUEST); 
			break;
    		
    	case R.id.categoryBtn:
    			Intent intent2 = new Intent(this, BackGroundCategory.class);
    			startActivityForResult(intent2, 4);
    			break;
    	case R.id.saveBtn:
    		try {
    			// Saving captures canvasLayout in the order set here, with bgImageView raised
    			// first. An IOException from saveImage is only printed.
    			bgImageView.bringToFront();
    			canvasLayout.invalidate();
				saveImage();
			} catch (IOException e) {
				e.printStackTrace();
			}
    		break;
    	case R.id.clearBtn:
    		// Removal is offered only when ActiveBitmap() returns 0; any other value shows the
    		// hint toast.
    		if(canvasImage.ActiveBitmap()==0){
    			removeImage();
    	    	}
    		else{
    			Toast.makeText(getApplicationContext(), "First select image", Toast.LENGTH_LONG).show();
    		}
    		break;
    	}
	}

    /**
     * Creates an empty file in the external storage root, named by the current time in
     * milliseconds, and passes its Uri to the camera as EXTRA_OUTPUT. A file with that name is
     * deleted and recreated first. Failures to create it are only printed.
     */
    private void startCamera() {
    	Calendar cal; File file=null;
		Uri mImageCaptureUri = null;
        cal = Calendar.getInstance();
        file = new File(Environment.getExternalStorageDirectory(),  (cal.getTimeInMillis()+".jpg"));

        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            file.delete();
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mImageCaptureUri = Uri.fromFile(file);
        // Kept in a field because the camera branch of onActivityResult takes the photo's location
        // from here, not from the returned intent.
        capturedImageUri = mImageCaptureUri;
        
		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		i.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
		startActivityForResult(i, CAMERA_CAPTURE);
		
	}

	/**
	 * True only when the external storage state is MEDIA_MOUNTED; saveImage uses it to choose the
	 * target folder.
	 */
	private boolean isSdPresent() {
		return android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
	};
	
    @Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
		Log.i("MakeMachine", "resultCode: " + resultCode);
		
		// Cancelled or failed results skip all handling below.
		if (resultCode == RESULT_OK) 
		{
			// The camera wrote the full photo to the file made in startCamera, so that file's Uri
			// becomes imageUri and goes to the crop.
			if (requestCode == CAMERA_CAPTURE)
			{
				
				try 
				{
					if (resultCode == RESULT_OK) 
					{		
						imageUri = capturedImageUri;
						performCrop();						
					} else if (resultCode == RESULT_CANCELED) 
					
					{
						Toast.makeText(this, " Picture was not taken ", Toast.LENGTH_SHORT).show();
					} else 
					{Toast.makeText(this, " Picture was not taken ", Toast.LENGTH_SHORT).show();}
				}catch (Exception e){e.printStackTrace();}
			}
			else if(requestCode == PIC_CROP)
			{
				//get the returned data
				
				Bundle extras = data.getExtras();
				//get the cropped bitmap
				Bitmap thePic = extras.getParcelable("data");
				// imageCount cycles 0 to 5 and picks slot imageCount+1. The first crop into a
				// slot adds an overlay and records its index; later crops replace it. So at most
				// six overlays exist: at 5 the crop goes to slot 6 and the counter wraps to 0, so
				// the seventh crop replaces slot 1.
				if(thePic!=null){
				// One wrapper per crop. Example: with imageCount 2 and replaceMap holding slots 1
				// and 2, the crop is added as slot 3, replaceMap maps 3 to the new index, and
				// imageCount becomes 3.
				DraggableBitmap stamp=new DraggableBitmap(thePic);
				if(imageCount==0){
					imageCount=1;
					if(!replaceMap.containsKey(1)){
						replaceMap.put(1,canvasImage.addOverlayBitmap(stamp));
					}else{
						canvasImage.replaceOverlayBitmap(stamp, replaceMap.get(1));
					}
				}else if(imageCount==1){
					imageCount=2;
					if(!replaceMap.containsKey(2)){
						replaceMap.put(2,canvasImage.addOverlayBitmap(stamp));
					}else{
						canvasImage.replaceOverlayBitmap(stamp, replaceMap.get(2));
					}
				}else if(imageCount==2){
					imageCount=3;
					if(!replaceMap.containsKey(3)){
						replaceMap.put(3,canvasImage.addOverlayBitmap(stamp));
					}else{
						canvasImage.replaceOverlayBitmap(stamp, replaceMap.get(3));
					}
				}else if(imageCount==3){
					imageCount=4;
					if(!replaceMap.containsKey(4)){
						replaceMap.put(4,canvasImage.addOverlayBitmap(stamp));
					}else{
						canvasImage.replaceOverlayBitmap(stamp, replaceMap.get(4));
					}
				}else if(imageCount==4){
					imageCount=5;
					if(!replaceMap.containsKey(5)){
						replaceMap.put(5,canvasImage.addOverlayBitmap(stamp));
					}else{
						canvasImage.replaceOverlayBitmap(stamp, replaceMap.get(5));
					}
				}else if(imageCount==5){
					imageCount=0;
					
					if(!replaceMap.containsKey(6)){
						replaceMap.put(6,canvasImage.addOverlayBitmap(stamp));
					}else{
						canvasImage.replaceOverlayBitmap(stamp, replaceMap.get(6));
					}
				}
				}else{
					Toast.makeText(getApplicationContext(), "no image selected", Toast.LENGTH_LONG).show();
				}
			}else if(requestCode==LIBRARY_PIC_REQUEST){
				
				// The picked image's content Uri goes straight to the crop; the picture itself
				// arrives later under PIC_CROP.
				imageUri = data.getData(); 
				performCrop();
			}else if(requestCode==4){
				if(data!=null){
				int index=Integer.valueOf(data.getStringExtra("result"));
				canvasImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), Constant.imageGallery[index]));
				bgImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), Constant.imageGallery[index]));
				canvasImage.bringToFront();
				
			}
			}
		}
 
	}

	/**
	 * Starts the system crop action on imageUri and asks for a 256 by 256 result with return-data
	 * set. The bitmap therefore comes back inside the result intent as the "data" extra, not as a
	 * file, and arrives with request code PIC_CROP.
	 */
	private void performCrop() 
	{
	    Intent cropIntent = new Intent("com.android.camera.action.CROP");
	    cropIntent.setDataAndType(imageUri, "image/*");
	    cropIntent.putExtra("crop", "true");
	    cropIntent.putExtra("aspectX", 0);
	    cropIntent.putExtra("aspectY", 0);
	    cropIntent.putExtra("outputX", 256);
	    cropIntent.putExtra("outputY", 256);
	    cropIntent.putExtra("return-data", true);
	    startActivityForResult(cropIntent, PIC_CROP);
	}

	/**
	 * Confirmation dialog; only the positive button changes anything, and Cancel just closes it.
	 */
	private void removeImage(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Remove Change!");
		builder.setMessage("Are you sure to want to remove selected image?");
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			   public void onClick(DialogInterface dialog, int id) {
				   // The value returned by deleteActiveBitmap is matched against the overlay
				   // indices stored as replaceMap values.
				   int deleted=canvasImage.deleteActiveBitmap();
				   // Drops the mapping of the deleted overlay's slot, so that slot is added afresh on
				   // its next use while other slots keep being replaced.
				   replaceMap.values().remove(deleted);
				   if(!replaceMap.containsKey(1)){
					   canvasImage.setActiveBitmap();
				   }
				   canvasImage.invalidate();
				   // Stepping the counter back makes the next crop go to the slot number below the
				   // current one; from 0 it wraps to 5, so the next crop goes to slot 6.
				   imageCount=(imageCount+5)%6;
			   }
			});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			   public void onClick(DialogInterface dialog, int id) {
				   
			   }});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Writes to extStorageDirectory plus /MyPhotoShapes when external storage is mounted, creating
	 * it with mkdirs. Otherwise it uses the same folder name under the app's files directory,
	 * created with mkdir. The file name is the formatted time plus ".9.JPEG", so two saves within
	 * the same second get the same name and the second overwrites the first.
	 */
	private void saveImage() throws IOException
	{
		String _location;
		 
		if (isSdPresent()) {

			File folder = new File(extStorageDirectory+newFolder);
			if(!folder.exists())
		       {
		        folder.mkdirs();
		       }
			_location=extStorageDirectory+newFolder;
		} else {
		  _location = getFilesDir()+(newFolder);
			try {
				File myNewFolder = new File(getFilesDir()+newFolder);
				if(!myNewFolder.exists())
			       {
			        myNewFolder.mkdir();
			       }
				} catch (Exception e) {
					Toast.makeText( this, "Desire folder in sd card not found", Toast.LENGTH_LONG).show();
					e.printStackTrace();
					
				}
			
		 

		}
		 
		  Calendar currentDate = Calendar.getInstance();
		  // The pattern gives year, abbreviated month name, two-digit day, unpadded hour, then
		  // minutes and seconds.
		  SimpleDateFormat formatter= new SimpleDateFormat("yyyyMMMddHmmss");
		  String dateNow = formatter.format(currentDate.getTime());
            File file = new File(_location+"/"+ dateNow+".9.JPEG");
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);

                /** Capture the layout's visible bitmap and set it to the new bitmap object **/
                canvasLayout.setDrawingCacheEnabled(true);
                // The drawing cache is enabled only long enough to take a bitmap of the whole
                // layout, at its current stacking order.
                Bitmap bitmap = Bitmap.createBitmap(canvasLayout.getDrawingCache());
                canvasLayout.setDrawingCacheEnabled(false);
                /** Compress the bitmap and save in jpg format **/
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                // JPEG at quality 100, the highest setting. FileNotFoundException shows a toast,
                // while other IOExceptions go up to onClick, and the finally block closes the
                // stream in both cases.
                Toast.makeText(this, "Successfully saved", Toast.LENGTH_LONG).show();
            } catch (FileNotFoundException e) {
            	 Toast.makeText(this, (e.toString()+"Error"), Toast.LENGTH_LONG).show();
            } finally {
                if (fos != null) fos.close();
            }
		
	}

	/**
	 * Queries the media store for imageUri and reads the image ID, thumbnail ID and file path from
	 * the first row. It returns only the image ID as a string, or "0" when no row matches.
	 * getColumnIndexOrThrow throws if one of the columns is absent, and the cursor is closed in
	 * finally in every case.
	 */
	public static String convertImageUriToFile(Uri imageUri, Activity activity)  
    {  
        Cursor cursor = null;  
        int imageID = 0;  
        try  
        {  
            /********* Which columns values want to get *******/  
            String[] proj =  
            {  
                MediaStore.Images.Media.DATA,  
                MediaStore.Images.Media._ID,  
                MediaStore.Images.Thumbnails._ID,  
                MediaStore.Images.ImageColumns.ORIENTATION  
            };  
  
            cursor = activity.managedQuery(  
            		imageUri,  //Get data for specific image URI  
                         proj,     //Which columns to return  
                         null,     //WHERE clause; which rows to return (all rows)  
                         null,     //WHERE clause selection arguments (none)  
                         null      //Order-by clause (default order)   
                         );           
  
            //Get Query Data  
  
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);  
            int columnIndexThumb = cursor.getColumnIndexOrThrow(MediaStore.Images.Thumbnails._ID);  
            int file_ColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);  
  
            int size = cursor.getCount();  
  
            /******  If size is 0, nothing was found for this URI. *****/  
            if (size == 0)  
            {  
            }  
            else  
            {  
                int thumbID = 0;  
                if (cursor.moveToFirst())   
                {  
                    /**************** Captured image details ************/  
  
                    imageID     = cursor.getInt(columnIndex);  
                    thumbID = cursor.getInt(columnIndexThumb);  
                    String Path = cursor.getString(file_ColumnIndex);  
  
                    String CapturedImageDetails = " CapturedImageDetails : \n\n"  
                                                  +" ImageID :"+imageID+"\n"  
                                                  +" ThumbID :"+thumbID+"\n"  
                                                  +" Path :"+Path+"\n";  
              
                }  
            }  
        } finally  
        {  
            if (cursor != null)  
            {  
                cursor.close();  
            }  
        }  
        return ""+imageID;  
    }
	@Override
	 protected void onDestroy() {
	  super.onDestroy();
	  // A fresh map clears all slot mappings, so the next instance adds its overlays afresh;
	  // imageCount is per instance and starts at 0.
	  replaceMap = new HashMap<Integer, Integer>();
	 }
	/**
	 * True when an active network exists and is connected or connecting; with no active network it
	 * returns false.
	 */
	public boolean isOnline() {
		 ConnectivityManager cm =
		    (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		 NetworkInfo netInfo = cm.getActiveNetworkInfo();
		 if (netInfo != null && netInfo.isConnectedOrConnecting()) {
		  return true;
		 }
		 return false;
		} 
}
