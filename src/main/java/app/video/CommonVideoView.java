/*
 * Shows a decoded video on an OpenGL ES 2.0 surface and lets touch pan and zoom it across many
 * split-screen layouts. Frames reach an external OES texture through the SurfaceTexture that
 * getSurfaceTexture hands out. On every GL frame onDrawFrame latches the newest frame,
 * getRenderState rebuilds zoom and pan, and drawFrame feeds one large fragment shader whose branch
 * is picked by videoOrientation and whose uniforms carry zone focus points, zone sizes and aspect
 * ratios. Touch arrives on the UI thread: one finger goes to a GestureDetector (double tap,
 * scroll), two fingers go to handleZoomStep, and these handlers write outer-class fields that the
 * renderer reads on its next frame, some of them under frameLock. Until setVideoSize and a surface
 * size give onWindowChanged positive values, hasSizeFlag stays 0, every touch handler returns
 * early and drawFrame draws nothing.
 */
package app.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import android.opengl.Matrix;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 继承GLSurfaceView，负责视频显示，视频放大缩小: the player's render view. The native player
 * streams frames into its SurfaceTexture; the renderer draws them through the layout shaders
 * (VideoOrientation, scale mode, pinch and double-tap zones), and touches move and zoom them.
 */
public class CommonVideoView extends GLSurfaceView {

	/**
	 * First part of the fragment shader. For each pixel it maps vTexCoord to a sampling point
	 * vTexCoord2 through the branch chosen by VideoOrientation, using textureHalfWidth and
	 * textureHalfHight, the two aspect ratios, VideoScaleMode and the zone flags and points that
	 * drawFrame sets. Values with no branch, such as 0 or 18, sample at vTexCoord itself. The
	 * fsalve_* window is multiplied by twice the half sizes before use. Layouts 12 to 17 work in
	 * thirds through eachAreaHight, which is 0.333 when textureHalfHight is 0.5. This string does
	 * not close main(): rebuildRenderer appends fragmentShaderSource2, which reuses bcut, nstate
	 * and pos_* declared here.
	 */
	private static String fragmentShaderSource = "#extension GL_OES_EGL_image_external : require \n" +
			"precision mediump float; \n" +
			"varying vec2 vTexCoord; \n" +
			"uniform samplerExternalOES sampler2d; \n" +
			"uniform int VideoOrientation; \n" +
			"uniform int VideoScaleMode;\n" +
			"uniform int bIsDoubleClickLeft;\n" +
			"uniform int bIsDoubleClickRight;\n" +
			"uniform int bIsDoubleClickUp;\n" +
			"uniform int bIsDoubleClickDown;\n" +
			"uniform int bIsTouchPinchLeft;\n" +
			"uniform int bIsTouchPinchRight;\n" +
			"uniform int bIsTouchPinchDown;\n" +
			"uniform int bIsTouchPinchUp;\n" +
			"uniform int bIsTouchPinchTop;\n" +
			"uniform int bIsTouchPinchMiddle;\n" +
			"uniform int bIsTouchPinchBottom;\n" +
			"uniform float fDoubleClickXLeft;\n" +
			"uniform float fDoubleClickYLeft;\n" +
			"uniform float fDoubleClickXRight;\n" +
			"uniform float fDoubleClickYRight;\n" +
			"uniform float fDoubleClickXUp;\n" +
			"uniform float fDoubleClickYUp;\n" +
			"uniform float fResizeScaleLeft; \n" +
			"uniform float fResizeScaleRight; \n" +
			"uniform float fResizeScaleUp; \n" +
			"uniform float fResizeScaleDown; \n" +
			"uniform float fDoubleClickXTop;\n" +
			"uniform float fDoubleClickYTop;\n" +
			"uniform float fDoubleClickXMiddle;\n" +
			"uniform float fDoubleClickYMiddle;\n" +
			"uniform float fDoubleClickXBottom;\n" +
			"uniform float fDoubleClickYBottom;\n" +
			"uniform float fResizeScaleTop; \n" +
			"uniform float fResizeScaleMiddle; \n" +
			"uniform float fResizeScaleBottom; \n" +
			"uniform float fVideoRespect; \n" +
			"uniform float fWindowsRespect; \n" +
			"uniform float textureHalfHight; \n" +
			"uniform float textureHalfWidth; \n" +
			"uniform float fsalve_x_start; \n" +
			"uniform float fsalve_x_end; \n" +
			"uniform float fsalve_y_start; \n" +
			"uniform float fsalve_y_end; \n" +
			"uniform int effectType;\n" +
			"uniform float contrast; \n" +
			"void main() { \n" +
			"int bcut = 1;\n" +
			"int nstate = 0;\n" +
			"float maxScaleRato = 2.0;\n" +
			"float salve_x_start = fsalve_x_start * 2.0 * textureHalfWidth; \n" +
			"float salve_x_end = fsalve_x_end  * 2.0 * textureHalfWidth ; \n" +
			"float salve_y_start = fsalve_y_start * 2.0 * textureHalfHight; \n" +
			"float salve_y_end = fsalve_y_end * 2.0 * textureHalfHight; \n" +
			"float pos_x_start,pos_x_end,pos_y_start,pos_y_end; \n" +
			"vec2 vTexCoord2 = vec2(vTexCoord.x,vTexCoord.y); \n" +
			"if(VideoOrientation == 17) {\n" +
			"\tfloat eachAreaHight = 2.0 * textureHalfHight/3.0; \n" +
			"   if(vTexCoord.y > eachAreaHight*2.0) {\n" +
			"   \tif(vTexCoord.x <0.5) {\n" +
			"\t\t\tvTexCoord2 = vec2(vTexCoord.x*2.0,vTexCoord.y - eachAreaHight); \n" +
			"\t\t} else {\n" +
			"\t\t\tvTexCoord2 = vec2(vTexCoord.x*2.0 - 1.0, vTexCoord.y); \n" +
			"\t\t} \n" +
			"\t} else {\n" +
			"\t\t\tvTexCoord2 = vec2(vTexCoord.x, vTexCoord.y / 2.0); \n" +
			"\t} \n" +
			"} \n" +
			"else if(VideoOrientation == 14 || VideoOrientation == 15 || VideoOrientation == 16) {\n" +
			"\tfloat eachAreaHight = 2.0 * textureHalfHight/3.0; \n" +
			"\tvTexCoord2 = vec2(vTexCoord.x, vTexCoord.y /3.0 + float(VideoOrientation - 14) * eachAreaHight); \n" +
			"} \n" +
			"else if(VideoOrientation == 13) {\n" +
			"\tfloat eachAreaHight = 2.0 * textureHalfHight/3.0; \n" +
			"   float sc = 4.0 * textureHalfHight/3.0; ;    if(vTexCoord.y < textureHalfHight) {\n" +
			"   \tif(vTexCoord.x <0.5) {\n" +
			"\t\t\tvTexCoord2 = vec2(vTexCoord.x*2.0, 2.0 * vTexCoord.y /3.0 ); \n" +
			"\t\t} else {\n" +
			"\t\t\tvTexCoord2 = vec2(vTexCoord.x*2.0 - 1.0, eachAreaHight + 2.0 * vTexCoord.y /3.0); \n" +
			"\t\t} \n" +
			"\t} else {\n" +
			"   \tif(vTexCoord.x <0.5) {\n" +
			"\t\t\tvTexCoord2 = vec2(vTexCoord.x*2.0, eachAreaHight * 2.0  + 2.0 * (vTexCoord.y - textureHalfHight) /3.0); \n" +
			"\t\t} else {\n" +
			"\t\t} \n" +
			"\t} \n" +
			"} \n" +
			"else if(VideoOrientation == 12) \n" +
			"{ \n" +
			"\tvTexCoord2 = vec2(vTexCoord.x, vTexCoord.y);\n" +
			"\tfloat cropLen = 1.0; \n" +
			"\tfloat curScaleRato = 1.0; \n" +
			"\tfloat eachAreaHight = 2.0 * textureHalfHight/3.0; \n" +
			"\tfloat eachAreaWidth = 2.0 * textureHalfWidth; \n" +
			"   float tmpHalfHight =textureHalfHight; \n" +
			"    if(tmpHalfHight < 0.0001) tmpHalfHight = 0.5; \n" +
			"   float tmpHalfWidth =textureHalfWidth; \n" +
			"    if(tmpHalfWidth < 0.0001) tmpHalfWidth = 0.5; \n" +
			"   if(vTexCoord.y <= 0.1) gl_FragColor = vec4(1,1,0,1); else if(vTexCoord.y <= eachAreaHight) gl_FragColor = vec4(1,0,0,1); else if(vTexCoord.y <= 2.0 * eachAreaHight)gl_FragColor = vec4(0,1,0,1); else gl_FragColor = vec4(0,0,1,1);\n" +
			"   if(vTexCoord.y <= eachAreaHight) \n" +
			"   { \n" +
			"       if(bIsTouchPinchTop == 1) {\n" +
			"\t\t\tcurScaleRato = 1.0 / (2.0 * fResizeScaleTop); \n" +
			"\t\t\tif(fWindowsRespect < fVideoRespect ){\n" +
			"\t\t\t\tif(fWindowsRespect *curScaleRato <= fVideoRespect ){\n" +
			"           \t\tvTexCoord2 = vec2(vTexCoord.x * (fWindowsRespect / fVideoRespect) + fDoubleClickXTop*(1.0 - fWindowsRespect / fVideoRespect) , vTexCoord.y);\n" +
			"\t\t\t\t} else {\n" +
			"\t\t\t\t\tfloat cropXTop = fDoubleClickXTop * ( 1.0 - 2.0 * fResizeScaleTop);\n" +
			"\t\t\t\t\tfloat cropYTop = (textureHalfHight/0.5) * fDoubleClickYTop * ( 1.0 - fVideoRespect/(fWindowsRespect *curScaleRato));\n" +
			"           \t\tvTexCoord2 = vec2(cropXTop+ (vTexCoord.x * fResizeScaleTop * 2.0), cropYTop + (vTexCoord.y *(fResizeScaleTop * 2.0*fVideoRespect/fWindowsRespect)));\n" +
			"\t\t\t\t} \n" +
			"\t\t\t}else{ \n" +
			"\t\t\t\tif(fVideoRespect *curScaleRato <=  fWindowsRespect){\n" +
			"           \t\tvTexCoord2 = vec2(vTexCoord.x, vTexCoord.y * (fVideoRespect  / fWindowsRespect) + (textureHalfHight/0.5) * fDoubleClickYTop * (1.0 - fVideoRespect / fWindowsRespect));\n" +
			"\t\t\t\t} else {\n" +
			"\t\t\t\t\tfloat cropXTop = fDoubleClickXTop * ( 1.0 - fWindowsRespect/(fVideoRespect *curScaleRato));\n" +
			"\t\t\t\t\tfloat cropYTop =  (textureHalfHight/0.5) * fDoubleClickYTop * ( 1.0 - 2.0 * fResizeScaleTop);\n" +
			"           \t\tvTexCoord2 = vec2(cropXTop + (vTexCoord.x *(fResizeScaleTop * 2.0* fWindowsRespect/fVideoRespect)), cropYTop + (vTexCoord.y * fResizeScaleTop * 2.0));\n" +
			"\t\t\t\t} \n" +
			"\t\t\t} \n" +
			"           bcut = 0; \n" +
			"\t\t}else{ \n" +
			"           if(VideoScaleMode == 0) \n" +
			"           { \n" +
			"\t\t\t\tif(fWindowsRespect > fVideoRespect ){\n" +
			"\t\t\t\t\tpos_x_start =(1.0 -  fVideoRespect / fWindowsRespect)/2.0; \n" +
			" pos_x_end = 1.0 - pos_x_start;\n" +
			"                   vTexCoord2 = vec2(2.0 * textureHalfWidth * (vTexCoord.x -  pos_x_start) / (pos_x_end - pos_x_start) ,  vTexCoord.y);\n" +
			"\t\t\t\t} else{\n" +
			"\t\t\t\t\tpos_y_start = eachAreaHight*((1.0 -  fWindowsRespect / fVideoRespect)/2.0); \n" +
			" cropLen = eachAreaHight * (fWindowsRespect / fVideoRespect);\n" +
			"                   vTexCoord2 = vec2(vTexCoord.x, eachAreaHight*((vTexCoord.y-pos_y_start)/cropLen));\n" +
			"\t\t\t\t} \n" +
			"\t\t\t}else if(VideoScaleMode == 1){ \n" +
			"\t\t\t\tif(fWindowsRespect > fVideoRespect ){\n" +
			"\t\t\t\t\t pos_y_start = eachAreaHight * (1.0 - fVideoRespect / fWindowsRespect) * 0.5; \n" +
			"                    vTexCoord2 = vec2(vTexCoord.x , pos_y_start + vTexCoord.y * fVideoRespect / fWindowsRespect);\n" +
			"\t\t\t\t} else{\n" +
			"\t\t\t\t\tpos_x_start =(1.0 -  fWindowsRespect / fVideoRespect )/2.0; \n" +
			" pos_x_end = 2.0 * textureHalfWidth - pos_x_start;\n" +
			"                   vTexCoord2 = vec2(pos_x_start +  vTexCoord.x*(pos_x_end-pos_x_start)/(2.0 * textureHalfWidth)  ,vTexCoord.y);\n" +
			"\t\t\t\t} \n" +
			"\t\t\t} \n" +
			"\t\t} \n" +
			"\t} \n" +
			"\telse if(vTexCoord.y > eachAreaHight && vTexCoord.y <= eachAreaHight*2.0) \n" +
			"   { \n" +
			"       if(bIsTouchPinchMiddle == 1){\n" +
			"\t\t\t   curScaleRato = 1.0 / (2.0 * fResizeScaleMiddle); \n" +
			"\t\t\t   if(fWindowsRespect < fVideoRespect ){\n" +
			"\t\t\t   if(fWindowsRespect *curScaleRato <= fVideoRespect ){\n" +
			"           \t\tvTexCoord2 = vec2(vTexCoord.x * (fWindowsRespect / fVideoRespect) + fDoubleClickXMiddle*(1.0 - fWindowsRespect / fVideoRespect) , vTexCoord.y);\n" +
			"\t\t\t\t} else {\n" +
			"\t\t\t\t\tfloat cropXTop = fDoubleClickXMiddle * ( 1.0 - 2.0 * fResizeScaleMiddle);\n" +
			"\t\t\t\t\tfloat cropYTop = (textureHalfHight/0.5) * fDoubleClickYMiddle * ( 1.0 - fVideoRespect/(fWindowsRespect *curScaleRato));\n" +
			"           \t\tvTexCoord2 = vec2(cropXTop+ (vTexCoord.x * fResizeScaleMiddle * 2.0),  cropYTop + (vTexCoord.y) *(fResizeScaleMiddle * 2.0*fVideoRespect/fWindowsRespect));\n" +
			"\t\t\t\t} \n" +
			"\t\t\t}else{ \n" +
			"\t\t\t\tif(fVideoRespect *curScaleRato <=  fWindowsRespect){\n" +
			"           \t\tvTexCoord2 = vec2(vTexCoord.x, vTexCoord.y * (fVideoRespect  / fWindowsRespect) + (textureHalfHight/0.5) * fDoubleClickYMiddle * (1.0 - fVideoRespect / fWindowsRespect));\n" +
			"\t\t\t\t} else {\n" +
			"\t\t\t\t\tfloat cropXTop = fDoubleClickXMiddle * ( 1.0 - fWindowsRespect/(fVideoRespect *curScaleRato));\n" +
			"\t\t\t\t\tfloat cropYTop = (textureHalfHight/0.5) * fDoubleClickYMiddle * ( 1.0 - 2.0 * fResizeScaleMiddle);\n" +
			"           \t\tvTexCoord2 = vec2(cropXTop + (vTexCoord.x *(fResizeScaleMiddle * 2.0* fWindowsRespect/fVideoRespect)), cropYTop + (vTexCoord.y * fResizeScaleMiddle * 2.0));\n" +
			"\t\t\t\t} \n" +
			"\t\t\t} \n" +
			"           bcut = 0; \n" +
			"\t\t} else {\n" +
			"         \tif(VideoScaleMode == 0) \n" +
			"         \t{ \n" +
			"\t\t\t\tif(fWindowsRespect > fVideoRespect ){\n" +
			"\t\t\t\t\tpos_x_start =(1.0 -  fVideoRespect / fWindowsRespect)/2.0; \n" +
			" pos_x_end = 1.0 - pos_x_start;\n" +
			"                   vTexCoord2 = vec2(2.0 * textureHalfWidth * (vTexCoord.x -  pos_x_start) / (pos_x_end - pos_x_start) ,  vTexCoord.y);\n" +
			"\t\t\t\t} else{\n" +
			"\t\t\t\t\tpos_y_start = eachAreaHight*(1.0 + (1.0 -  fWindowsRespect / fVideoRespect)/2.0); \n" +
			" cropLen = eachAreaHight * (fWindowsRespect / fVideoRespect);\n" +
			"                   vTexCoord2 = vec2(vTexCoord.x, eachAreaHight*(1.0+(vTexCoord.y-pos_y_start)/cropLen));\n" +
			"\t\t\t\t} \n" +
			"\t\t\t} else if(VideoScaleMode == 1){\n" +
			"\t\t\t\tif(fWindowsRespect > fVideoRespect ){\n" +
			"\t\t\t\t\t pos_y_start = eachAreaHight + eachAreaHight * (1.0 - fVideoRespect / fWindowsRespect)/2.0; \n" +
			"                    vTexCoord2 = vec2(vTexCoord.x , pos_y_start + (vTexCoord.y-eachAreaHight) *fVideoRespect / fWindowsRespect);\n" +
			"\t\t\t\t} else{\n" +
			"\t\t\t\t\tpos_x_start =(1.0 -  fWindowsRespect / fVideoRespect )/2.0; \n" +
			" pos_x_end = 2.0 * textureHalfWidth - pos_x_start;\n" +
			"                   vTexCoord2 = vec2(pos_x_start +  vTexCoord.x*(pos_x_end-pos_x_start)/(2.0 * textureHalfWidth)  ,vTexCoord.y);\n" +
			"\t\t\t\t} \n" +
			"\t\t\t} \n" +
			"\t\t} \n" +
			"\t} \n" +
			"\telse \n" +
			" \t{ \n" +
			"       if(bIsTouchPinchBottom == 1){\n" +
			"\t\t\tcurScaleRato = 1.0 / (2.0 * fResizeScaleBottom); \n" +
			"\t\t\tif(fWindowsRespect < fVideoRespect ){\n" +
			"\t\t\tif(fWindowsRespect *curScaleRato <= fVideoRespect ){\n" +
			"           \t\tvTexCoord2 = vec2(vTexCoord.x * (fWindowsRespect / fVideoRespect) + fDoubleClickXBottom*(1.0 - fWindowsRespect / fVideoRespect) , vTexCoord.y);\n" +
			"\t\t\t\t} else {\n" +
			"\t\t\t\t\tfloat cropXTop = fDoubleClickXBottom * ( 1.0 - 2.0 * fResizeScaleBottom);\n" +
			"\t\t\t\t\tfloat cropYTop = (textureHalfHight/0.5) * fDoubleClickYBottom * ( 1.0 - fVideoRespect/(fWindowsRespect *curScaleRato));\n" +
			"           \t\tvTexCoord2 = vec2(cropXTop+ (vTexCoord.x * fResizeScaleBottom * 2.0),  cropYTop + vTexCoord.y *(fResizeScaleBottom * 2.0*fVideoRespect/fWindowsRespect));\n" +
			"\t\t\t\t} \n" +
			"\t\t\t}else{ \n" +
			"\t\t\t\tif(fVideoRespect *curScaleRato <=  fWindowsRespect){\n" +
			"           \t\tvTexCoord2 = vec2(vTexCoord.x, vTexCoord.y * (fVideoRespect  / fWindowsRespect) + (textureHalfHight/0.5) * fDoubleClickYBottom * (1.0 - fVideoRespect / fWindowsRespect));\n" +
			"\t\t\t\t} else {\n" +
			"\t\t\t\t\tfloat cropXTop = fDoubleClickXBottom * ( 1.0 - fWindowsRespect/(fVideoRespect *curScaleRato));\n" +
			"\t\t\t\t\tfloat cropYTop = (textureHalfHight/0.5) * fDoubleClickYBottom * ( 1.0 - 2.0 * fResizeScaleBottom);\n" +
			"           \t\tvTexCoord2 = vec2(cropXTop + (vTexCoord.x *(fResizeScaleBottom * 2.0* fWindowsRespect/fVideoRespect)), cropYTop + (vTexCoord.y * fResizeScaleBottom * 2.0));\n" +
			"\t\t\t\t} \n" +
			"\t\t\t} \n" +
			"           bcut = 0; \n" +
			"\t\t} else {\n" +
			"          if(VideoScaleMode == 0){ \n" +
			"\t\t\t\tif(fWindowsRespect > fVideoRespect ){\n" +
			"\t\t\t\t\tpos_x_start =(1.0 -  fVideoRespect / fWindowsRespect)/2.0; \n" +
			" pos_x_end = 1.0 - pos_x_start;\n" +
			"                   vTexCoord2 = vec2(2.0 * textureHalfWidth * (vTexCoord.x -  pos_x_start) / (pos_x_end - pos_x_start) ,  vTexCoord.y);\n" +
			"\t\t\t\t} else{\n" +
			"\t\t\t\t\tpos_y_start = eachAreaHight*(2.0 + (1.0 -  fWindowsRespect / fVideoRespect)/2.0); \n" +
			" cropLen = eachAreaHight * (fWindowsRespect / fVideoRespect);\n" +
			"                   vTexCoord2 = vec2(vTexCoord.x, eachAreaHight*(2.0+(vTexCoord.y-pos_y_start)/cropLen));\n" +
			"\t\t\t\t} \n" +
			"\t\t\t} else if(VideoScaleMode == 1) {\n" +
			"\t\t\t\tif(fWindowsRespect > fVideoRespect ){\n" +
			"\t\t\t\t\t pos_y_start = 2.0 * eachAreaHight + eachAreaHight *  (1.0 - fVideoRespect / fWindowsRespect) * 0.5; \n" +
			"                    vTexCoord2 = vec2(vTexCoord.x , pos_y_start + (vTexCoord.y-2.0 * eachAreaHight) *fVideoRespect / fWindowsRespect);\n" +
			"\t\t\t\t} else{\n" +
			"\t\t\t\t\tpos_x_start =(1.0 -  fWindowsRespect / fVideoRespect )/2.0; \n" +
			" pos_x_end = 2.0 * textureHalfWidth - pos_x_start;\n" +
			"                   vTexCoord2 = vec2(pos_x_start +  vTexCoord.x*(pos_x_end-pos_x_start)/(2.0 * textureHalfWidth)  ,vTexCoord.y);\n" +
			"\t\t\t\t} \n" +
			"\t\t\t} \n" +
			"\t\t} \n" +
			"\t} \n" +
			"} \n" +
			"else if(VideoOrientation == 7) \n" +
			"{ \n" +
			"\t\tif(VideoScaleMode == 0) \n" +
			"       { \n" +
			"                     if(fWindowsRespect > fVideoRespect ) \n" +
			"                     { \n" +
			"                         float tmp = 2.0 * textureHalfWidth * (1.0 -  fVideoRespect / fWindowsRespect)/2.0;\n" +
			"                         pos_x_start = tmp;\n" +
			"                         pos_x_end = 2.0 * textureHalfWidth - tmp; \n" +
			"                         vTexCoord2 = vec2(2.0 * textureHalfWidth * vTexCoord.x / (pos_x_end - pos_x_start) " +
			"-2.0 * textureHalfWidth * pos_x_start/(pos_x_end - pos_x_start), vTexCoord.y*0.5);\n" +
			"                     } \n" +
			"                     else \n" +
			"                     { \n" +
			"                         float tmp = 2.0 * textureHalfHight * (1.0 - fWindowsRespect / fVideoRespect)/2.0; \n" +
			"                         pos_y_start = tmp; \n" +
			"                         pos_y_end = 2.0 * textureHalfHight - tmp; \n" +
			"                         vTexCoord2 = vec2(vTexCoord.x  ,vTexCoord.y * textureHalfHight /(pos_y_end - pos_y_start)" +
			"-(textureHalfHight * pos_y_start)/(pos_y_end - pos_y_start));\n" +
			"                     } \n" +
			"       } \n" +
			"       else if(VideoScaleMode == 1)\n" +
			"       { \n" +
			"                     if(fWindowsRespect > fVideoRespect) \n" +
			"                     { \n" +
			"                         float tmp = 2.0 * textureHalfHight * (1.0 - fVideoRespect / fWindowsRespect)/2.0;\n" +
			"                         pos_y_start = tmp; \n" +
			"                         pos_y_end = textureHalfHight - tmp; \n" +
			"                         vTexCoord2 = vec2(vTexCoord.x,vTexCoord.y*(pos_y_end - pos_y_start)/(2.0 * textureHalfHight) " +
			"+ pos_y_start ); \n" +
			"                     } \n" +
			"                     else\n" +
			"                     { \n" +
			"                          pos_x_start = (1.0 - fWindowsRespect/ fVideoRespect)/2.0; \n" +
			"                         pos_x_end = 2.0 * textureHalfWidth - (1.0 - fWindowsRespect/ fVideoRespect)/2.0; \n" +
			"                         vTexCoord2 = vec2(vTexCoord.x* (pos_x_end - pos_x_start)/(2.0 * textureHalfWidth) " +
			"+ pos_x_start,vTexCoord.y * 0.5);\n" +
			"                     } \n" +
			"\t\t\t\t\t bcut = 0;\n" +
			"       } \n" +
			" \t\telse \n" +
			"       { \n" +
			" \t\t\tvTexCoord2 = vec2(vTexCoord.x ,vTexCoord.y * 0.5); \n" +
			"\t\t\tbcut = 0;\n" +
			"\t\t} \n" +
			"} \n" +
			"else if(VideoOrientation == 8) \n" +
			"{ \n" +
			"\t\tif(VideoScaleMode == 0) \n" +
			"       { \n" +
			"                     if(fWindowsRespect > fVideoRespect ) \n" +
			"                     { \n" +
			"                         float tmp = (1.0 -  fVideoRespect / fWindowsRespect)/2.0;\n" +
			"                         pos_x_start = tmp;\n" +
			"                         pos_x_end = 2.0 * textureHalfWidth - tmp; \n" +
			"                         vTexCoord2 = vec2(2.0 * textureHalfWidth * vTexCoord.x / (pos_x_end - pos_x_start) " +
			"-2.0 * textureHalfWidth * pos_x_start/(pos_x_end - pos_x_start), vTexCoord.y*0.5 + textureHalfHight);\n" +
			"                     } \n" +
			"                     else \n" +
			"                     { \n" +
			"                         float tmp = 2.0 * textureHalfHight * (1.0 - fWindowsRespect / fVideoRespect)/2.0; \n" +
			"                         pos_y_start = tmp; \n" +
			"                         pos_y_end = 2.0 * textureHalfHight - tmp; \n" +
			"                         vTexCoord2 = vec2(vTexCoord.x  ,vTexCoord.y * textureHalfHight /(pos_y_end - pos_y_start)" +
			"+textureHalfHight * (pos_y_end - 2.0 * pos_y_start)/(pos_y_end - pos_y_start));\n" +
			"                     } \n" +
			"       } \n" +
			"       else if(VideoScaleMode == 1)\n" +
			"       { \n" +
			"                     if(fWindowsRespect > fVideoRespect) \n" +
			"                     { \n" +
			"                         float tmp = 2.0 * textureHalfHight * (1.0 - fVideoRespect / fWindowsRespect)/2.0;\n" +
			"                         pos_y_start = tmp; \n" +
			"                         pos_y_end = textureHalfHight - tmp; \n" +
			"                         vTexCoord2 = vec2(vTexCoord.x,vTexCoord.y*(pos_y_end - pos_y_start)/(2.0 * textureHalfHight) " +
			"+ pos_y_start ); \n" +
			"                     } \n" +
			"                     else\n" +
			"                     { \n" +
			"                          pos_x_start = (1.0 - fWindowsRespect/ fVideoRespect)/2.0; \n" +
			"                         pos_x_end = 2.0 * textureHalfWidth - (1.0 - fWindowsRespect/ fVideoRespect)/2.0; \n" +
			"                         vTexCoord2 = vec2(vTexCoord.x* (pos_x_end - pos_x_start)/(2.0 * textureHalfWidth) " +
			"+ pos_x_start,vTexCoord.y * 0.5);\n" +
			"                     } \n" +
			"\t\t\t\t\t bcut = 0;\n" +
			"       } \n" +
			" \t\telse \n" +
			"       { \n" +
			"         vTexCoord2 = vec2(vTexCoord.x,vTexCoord.y * 0.5 + textureHalfHight); \n" +
			"\t\t  bcut = 0;\n" +
			"\t\t} \n" +
			"} \n" +
			"else if(VideoOrientation == 3) \n" +
			"{ \n" +
			"      if(bIsDoubleClickLeft == 1 || bIsDoubleClickRight == 1)\n" +
			"      { \n" +
			"            if(bIsDoubleClickLeft == 1) \n" +
			"            { \n" +
			"                vTexCoord2 = vec2(vTexCoord.x ,vTexCoord.y * 0.5); \n" +
			"            } \n" +
			"            else \n" +
			"            { \n" +
			"                vTexCoord2 = vec2(vTexCoord.x,vTexCoord.y * 0.5 + textureHalfHight); \n" +
			"            } \n" +
			"             bcut = 0; \n" +
			"      } \n" +
			"     else \n" +
			"     { \n" +
			"         if(vTexCoord.x <= textureHalfWidth)\n" +
			"         {\n" +
			"\t\t\t\tfloat tmpHalfHight =textureHalfHight; \n" +
			" \t\t\t\tif(tmpHalfHight < 0.0001) tmpHalfHight = 0.5; \n" +
			"\t\t\t\tfloat tmpHalfWidth =textureHalfWidth; \n" +
			" \t\t\t\tif(tmpHalfWidth < 0.0001) tmpHalfWidth = 0.5; \n" +
			"             if(bIsTouchPinchLeft == 1) \n" +
			"             {\n" +
			"                 pos_x_start = fDoubleClickXLeft - fResizeScaleLeft;\n" +
			"                 pos_x_end = fDoubleClickXLeft + fResizeScaleLeft;\n" +
			"                 if(pos_x_start < 0.0 ) \n" +
			"\t\t\t\t{ \n" +
			"                     pos_x_start = 0.0; \n" +
			"                     pos_x_end = 2.0 * fResizeScaleLeft; \n" +
			"\t\t\t\t} \n" +
			"               if(pos_x_end > 2.0 * textureHalfWidth ) \n" +
			"\t\t\t\t{ \n" +
			"                     pos_x_start = 2.0 * textureHalfWidth - 2.0 * fResizeScaleLeft; \n" +
			"                     pos_x_end = 2.0 * textureHalfWidth; \n" +
			"\t\t\t\t} \n" +
			"\t\t\t\t   float tmpH = (pos_x_end - pos_x_start)/fWindowsRespect; pos_y_start = fDoubleClickYLeft/2.0 - tmpH/2.0; pos_y_end = fDoubleClickYLeft/2.0 + tmpH/2.0; \n" +
			"                 if(pos_y_start < 0.0 ) \n" +
			"\t\t\t\t{ \n" +
			"                     pos_y_start = 0.0; \n" +
			"\t\t\t\t\t  pos_y_end = tmpH;\n" +
			"\t\t\t\t} \n" +
			"                if(pos_y_end > textureHalfHight ) \n" +
			"\t\t\t\t{ \n" +
			"                      pos_y_end = textureHalfHight; \n" +
			"\t\t\t\t\t   pos_y_start = textureHalfHight - tmpH;\n" +
			"                      if(pos_y_start < 0.0) pos_y_start = 0.0; \n" +
			"\t\t\t\t} \n" +
			"             \t  bcut = 0; \n" +
			"                 vTexCoord2 = vec2((pos_x_end - pos_x_start)*vTexCoord.x /tmpHalfWidth + pos_x_start, vTexCoord.y * (pos_y_end - pos_y_start)/(2.0 * tmpHalfHight) + pos_y_start);\n" +
			"             }\n" +
			"             else \n" +
			"             {\n" +
			"                 if(VideoScaleMode == 0) \n" +
			"                 { \n" +
			"                     if(fWindowsRespect > fVideoRespect ) \n" +
			"                     { \n" +
			"                         float tmp = (1.0 -  fVideoRespect / fWindowsRespect)/2.0;\n" +
			"                         pos_x_start = tmp;\n" +
			"                         pos_x_end = textureHalfWidth - tmp; \n" +
			"                         vTexCoord2 = vec2(2.0 * textureHalfWidth * vTexCoord.x / (pos_x_end - pos_x_start) " +
			"-2.0 * textureHalfWidth * pos_x_start/(pos_x_end - pos_x_start), vTexCoord.y*0.5);\n" +
			"                     } \n" +
			"                     else \n" +
			"                     { \n" +
			"                         float tmp = 2.0 * textureHalfHight * (1.0 - fWindowsRespect / fVideoRespect)/2.0; \n" +
			"                         pos_y_start = tmp; \n" +
			"                         pos_y_end = 2.0 * textureHalfHight - tmp; \n" +
			"                         vTexCoord2 = vec2(vTexCoord.x * 2.0 ,vTexCoord.y * textureHalfHight /(pos_y_end - pos_y_start)" +
			"-(textureHalfHight * pos_y_start)/(pos_y_end - pos_y_start));\n" +
			"                     } \n" +
			"                 } \n" +
			"                 else if(VideoScaleMode == 1) \n" +
			"                 { \n" +
			"\t\t\t\t\t\tfloat tmpHalfHight =textureHalfHight; \n" +
			" \t\t\t\t\t\tif(tmpHalfHight < 0.0001) tmpHalfHight = 0.5; \n" +
			"\t\t\t\t\t\tfloat tmpHalfWidth =textureHalfWidth; \n" +
			" \t\t\t\t\t\tif(tmpHalfWidth < 0.0001) tmpHalfWidth = 0.5; \n" +
			"                     if(fWindowsRespect > fVideoRespect) \n" +
			"                     { \n" +
			"                         pos_y_start = 2.0 * textureHalfHight * (1.0 - fVideoRespect / fWindowsRespect)/2.0; \n" +
			"                         pos_y_end = textureHalfHight; \n" +
			"                         vTexCoord2 = vec2(vTexCoord.x * 2.0,vTexCoord.y*(pos_y_end - pos_y_start)/(2.0 * tmpHalfHight) " +
			"+ pos_y_start ); \n" +
			"                     } \n" +
			"                     else\n" +
			"                     { \n" +
			"                          pos_x_start = (1.0 - fWindowsRespect/ fVideoRespect)/2.0; \n" +
			"                         pos_x_end = 2.0 * textureHalfWidth - (1.0 - fWindowsRespect/ fVideoRespect)/2.0; \n" +
			"                         vTexCoord2 = vec2(vTexCoord.x* (pos_x_end - pos_x_start)/tmpHalfWidth " +
			"+ pos_x_start,vTexCoord.y * 0.5);\n" +
			"                     } \n" +
			"                 }\n" +
			"                 else \n" +
			"                     vTexCoord2 = vec2(vTexCoord.x * 2.0 , vTexCoord.y * 0.5);\n" +
			"             }\n" +
			"         }\n" +
			"         else\n" +
			"         {\n" +
			"             if(bIsTouchPinchRight == 1)             { \n" +
			"\t\t\t\t float tmpHalfHight =textureHalfHight; \n" +
			" \t\t\t\t if(tmpHalfHight < 0.0001) tmpHalfHight = 0.5; \n" +
			"\t\t\t\t float tmpHalfWidth =textureHalfWidth; \n" +
			" \t\t\t\t if(tmpHalfWidth < 0.0001) tmpHalfWidth = 0.5; \n" +
			"\t\t\t\t float tmp;\n" +
			"                 pos_x_start =  (fDoubleClickXRight - 0.5) * 2.0  - fResizeScaleRight;\n" +
			"                 pos_x_end =    (fDoubleClickXRight - 0.5) * 2.0  + fResizeScaleRight;\n" +
			"                 if(pos_x_start < 0.0 ) \n" +
			"\t\t\t\t  { \n" +
			"                     pos_x_start = 0.0; \n" +
			"                     pos_x_end = 2.0 * fResizeScaleRight; \n" +
			"\t\t\t\t } \n" +
			"                if(pos_x_end > 2.0 * tmpHalfWidth ) \n" +
			"\t\t\t\t { \n" +
			"                     pos_x_start = 2.0 * textureHalfWidth - 2.0 * fResizeScaleRight; \n" +
			"                     pos_x_end = 2.0 * textureHalfWidth; \n" +
			"\t\t\t\t } \n" +
			" \t\t\t\t  float tmpH = (pos_x_end - pos_x_start)/fWindowsRespect;\n" +
			"                 pos_y_start =  fDoubleClickYRight/2.0 - tmpH/2.0 + 0.5;\n" +
			"                 pos_y_end =    fDoubleClickYRight/2.0 + tmpH/2.0 + 0.5;\n" +
			"                 if(pos_y_start < tmpHalfHight ) \n" +
			"\t\t\t\t { \n" +
			"                     pos_y_start = textureHalfHight; \n" +
			" \t\t\t\t\t  pos_y_end = tmpH + textureHalfHight;\n" +
			"\t\t\t\t } \n" +
			"                 if(pos_y_end > 2.0 * tmpHalfHight ) \n" +
			"\t\t\t\t { \n" +
			"                      pos_y_end = 2.0 * textureHalfHight; \n" +
			"                      pos_y_start = 2.0 * textureHalfHight - tmpH ; \n" +
			"                      if(pos_y_start < textureHalfHight) pos_y_start = textureHalfHight; \n" +
			"\t\t\t\t } \n" +
			"                 bcut = 0; \n" +
			"                 vTexCoord2 = vec2((pos_x_end - pos_x_start) * vTexCoord.x*2.0 + 2.0 " +
			"*pos_x_start - pos_x_end, vTexCoord.y * (pos_y_end - pos_y_start) + pos_y_start); \n" +
			"             } \n" +
			"             else \n" +
			"             { \n" +
			"                 if(VideoScaleMode == 0) \n" +
			"                 { \n" +
			"                     if(fWindowsRespect > fVideoRespect  ) \n" +
			"                     { \n" +
			"                         float tmp = (1.0 -  fVideoRespect / fWindowsRespect)/2.0;\n" +
			"                         pos_x_start = textureHalfWidth + tmp;\n" +
			"                         pos_x_end = 2.0 * textureHalfWidth - tmp; \n" +
			"                         vTexCoord2 = vec2(2.0 * textureHalfWidth * vTexCoord.x / (pos_x_end - pos_x_start) " +
			"- 2.0 * textureHalfWidth * pos_x_start /( pos_x_end - pos_x_start), vTexCoord.y*0.5 + textureHalfHight); \n" +
			"                     } \n" +
			"                     else \n" +
			"                     { \n" +
			"                          float tmp = 2.0 * textureHalfHight * (1.0 - fWindowsRespect / fVideoRespect)/2.0; \n" +
			"                          pos_y_start = tmp ; \n" +
			"                          pos_y_end = 2.0 * textureHalfHight - tmp ;   \n" +
			"                           vTexCoord2 = vec2(vTexCoord.x * 2.0 - 2.0 * textureHalfWidth, textureHalfHight * vTexCoord.y" +
			" / (pos_y_end - pos_y_start) + textureHalfHight * ( pos_y_end - 2.0 * pos_y_start)/(pos_y_end - pos_y_start)); \n" +
			"                     } \n" +
			"                 } \n" +
			"                 else if(VideoScaleMode == 1) \n" +
			"                 { \n" +
			"\t\t\t\t\tfloat tmpHalfHight =textureHalfHight; \n" +
			" \t\t\t\t\tif(tmpHalfHight < 0.0001) tmpHalfHight = 0.5; \n" +
			"\t\t\t\t\tfloat tmpHalfWidth =textureHalfWidth; \n" +
			" \t\t\t\t\tif(tmpHalfWidth < 0.0001) tmpHalfWidth = 0.5; \n" +
			"                     if(fWindowsRespect > fVideoRespect) \n" +
			"                     { \n" +
			"                         pos_y_start = textureHalfHight; \n" +
			"                         pos_y_end = 2.0 *  textureHalfHight - 2.0 *  textureHalfHight * (1.0 - fVideoRespect / fWindowsRespect)/2.0; \n" +
			"                         vTexCoord2 = vec2(vTexCoord.x*2.0 - 2.0 * textureHalfWidth, vTexCoord.y * (pos_y_end - pos_y_start)/(2.0 * tmpHalfHight) " +
			"+ pos_y_start);\n" +
			"                     } \n" +
			"                     else \n" +
			"                     {    \n" +
			"                         pos_x_start = (1.0 - fWindowsRespect/ fVideoRespect)/2.0; \n" +
			"                         pos_x_end = 2.0 * textureHalfWidth  - (1.0 - fWindowsRespect/ fVideoRespect)/2.0; \n" +
			"                         vTexCoord2 = vec2(vTexCoord.x*(pos_x_end - pos_x_start)/tmpHalfWidth " +
			"+ 2.0 * pos_x_start - pos_x_end, vTexCoord.y /2.0 + tmpHalfHight);\n" +
			"                     } \n" +
			"                 } \n" +
			"                 else \n" +
			"                     vTexCoord2 = vec2(vTexCoord.x*2.0 - 2.0 * textureHalfWidth, vTexCoord.y * 0.5 + textureHalfHight);\n" +
			"            } \n" +
			"        }\n" +
			"     } \n" +
			"}\n" +
			"else if(VideoOrientation == 2) \n" +
			"{ \n" +
			"    if (vTexCoord.y < textureHalfHight)\n" +
			"   { \n" +
			"       if(bIsTouchPinchUp == 1)\n" +
			"\t\t{ \n" +
			"\t\t\tfloat curScaleRato = 1.0 / (2.0 * fResizeScaleUp);\n" +
			"\t\t\t   if(fWindowsRespect < fVideoRespect ){\n" +
			"\t\t\t   if(fWindowsRespect *curScaleRato <= fVideoRespect ){\n" +
			"           \t\tvTexCoord2 = vec2(vTexCoord.x * (fWindowsRespect / fVideoRespect) + fDoubleClickXLeft" +
			"*(1.0 - fWindowsRespect / fVideoRespect) , vTexCoord.y);\n" +
			"\t\t\t\t} else {\n" +
			"\t\t\t\t\tfloat cropXTop = fDoubleClickXLeft * ( 1.0 - 2.0 * fResizeScaleUp);\n" +
			"\t\t\t\t\tfloat cropYTop = (fDoubleClickYLeft-0.5) * ( 1.0 - fVideoRespect/(fWindowsRespect *curScaleRato)) * (textureHalfHight/textureHalfWidth);\n" +
			"           \t\tvTexCoord2 = vec2(cropXTop+ (vTexCoord.x * fResizeScaleUp * 2.0),  cropYTop + (vTexCoord.y) *(fResizeScaleUp * 2.0*fVideoRespect/fWindowsRespect));\n" +
			"\t\t\t\t} \n" +
			"\t\t\t}else{ \n" +
			"\t\t\t\tif(fVideoRespect *curScaleRato <=  fWindowsRespect){\n" +
			"           \t\tvTexCoord2 = vec2(vTexCoord.x, vTexCoord.y * (fVideoRespect  / fWindowsRespect) + (fDoubleClickYLeft-0.5) * (1.0 - fVideoRespect / fWindowsRespect));\n" +
			"\t\t\t\t} else {\n" +
			"\t\t\t\t\tfloat cropXTop = fDoubleClickXLeft * ( 1.0 - fWindowsRespect/(fVideoRespect *curScaleRato));\n" +
			"\t\t\t\t\tfloat cropYTop = (fDoubleClickYLeft-0.5) * ( 1.0 - 2.0 * fResizeScaleUp) * (textureHalfHight/textureHalfWidth);\n" +
			"           \t\tvTexCoord2 = vec2(cropXTop + (vTexCoord.x *(fResizeScaleUp * 2.0* fWindowsRespect/fVideoRespect)), cropYTop + (vTexCoord.y * fResizeScaleUp * 2.0));\n" +
			"\t\t\t\t} \n" +
			"\t\t\t} \n" +
			"\t\t\tvTexCoord2.y = \tvTexCoord2.y + textureHalfHight; \n" +
			"           bcut = 0; \n" +
			"         } \n" +
			"         else \n" +
			"         { \n" +
			"               if(VideoScaleMode == 0) \n" +
			"               { \n" +
			"\t\t\t\t\tfloat tmpHalfHight =textureHalfHight; \n" +
			" \t\t\t\t\tif(tmpHalfHight < 0.0001) tmpHalfHight = 0.5; \n" +
			"\t\t\t\t\tfloat tmpHalfWidth =textureHalfWidth; \n" +
			" \t\t\t\t\tif(tmpHalfWidth < 0.0001) tmpHalfWidth = 0.5; \n" +
			"                     if(fWindowsRespect > fVideoRespect ) \n" +
			"                     { \n" +
			"                         float tmp = (1.0 -  fVideoRespect / fWindowsRespect)/2.0;\n" +
			"                         pos_x_start = tmp;\n" +
			"                         pos_x_end = 2.0 * tmpHalfWidth - tmp; \n" +
			"                         vTexCoord2 = vec2(2.0 * tmpHalfWidth * vTexCoord.x / (pos_x_end - pos_x_start) " +
			"- 2.0 * tmpHalfWidth * pos_x_start / (pos_x_end - pos_x_start) , vTexCoord.y + tmpHalfHight);\n" +
			"                     } \n" +
			"                     else \n" +
			"                     { \n" +
			"                         float tmp = (1.0 - fWindowsRespect / fVideoRespect)/2.0; \n" +
			"                         pos_y_start = tmp; \n" +
			"                         pos_y_end = tmpHalfHight - tmp; \n" +
			"                         vTexCoord2 = vec2(vTexCoord.x,vTexCoord.y * tmpHalfHight /(pos_y_end - pos_y_start) " +
			"+ tmpHalfHight * (pos_y_end - 2.0 * pos_y_start )/(pos_y_end - pos_y_start));\n" +
			"                     } \n" +
			"               } \n" +
			"               else if(VideoScaleMode == 1) \n" +
			"               { \n" +
			"\t\t\t\t\tfloat tmpHalfHight =textureHalfHight; \n" +
			" \t\t\t\t\tif(tmpHalfHight < 0.0001) tmpHalfHight = 0.5; \n" +
			"\t\t\t\t\tfloat tmpHalfWidth =textureHalfWidth; \n" +
			" \t\t\t\t\tif(tmpHalfWidth < 0.0001) tmpHalfWidth = 0.5; \n" +
			"                     if(fWindowsRespect > fVideoRespect) \n" +
			"                     { \n" +
			"                         pos_y_start = textureHalfHight +  (1.0 - fVideoRespect / fWindowsRespect)/2.0; \n" +
			"                         pos_y_end = 2.0 * textureHalfHight - (1.0 - fVideoRespect / fWindowsRespect)/2.0; \n" +
			"                         vTexCoord2 = vec2(vTexCoord.x ,vTexCoord.y * (pos_y_end - pos_y_start)/tmpHalfHight " +
			"+ pos_y_start); \n" +
			"                     } \n" +
			"                     else\n" +
			"                     { \n" +
			"                          pos_x_start = (1.0 - fWindowsRespect/ fVideoRespect)/2.0; \n" +
			"                         pos_x_end = 2.0 * textureHalfWidth - (1.0 - fWindowsRespect/ fVideoRespect)/2.0; \n" +
			"                         vTexCoord2 = vec2(vTexCoord.x * (pos_x_end - pos_x_start)/(2.0 * tmpHalfWidth) " +
			"+ pos_x_start,vTexCoord.y + textureHalfHight);\n" +
			"                     } \n" +
			"               } \n" +
			"               else \n" +
			"                   vTexCoord2 = vec2(vTexCoord.x, vTexCoord.y + textureHalfHight);\n" +
			"        } \n" +
			"     }\n" +
			"     else\n" +
			"     {\n" +
			"       if(bIsTouchPinchDown == 1) \n" +
			"\t\t{ \n" +
			"\t\t\tfloat curScaleRato = 1.0 / (2.0 * fResizeScaleDown);\n" +
			"\t\t\t   if(fWindowsRespect < fVideoRespect ){\n" +
			"\t\t\t   if(fWindowsRespect *curScaleRato <= fVideoRespect ){\n" +
			"           \t\tvTexCoord2 = vec2(vTexCoord.x * (fWindowsRespect / fVideoRespect) + fDoubleClickXRight" +
			"*(1.0 - fWindowsRespect / fVideoRespect) , vTexCoord.y);\n" +
			"\t\t\t\t} else {\n" +
			"\t\t\t\t\tfloat cropXTop = fDoubleClickXRight * ( 1.0 - 2.0 * fResizeScaleDown);\n" +
			"\t\t\t\t\tfloat cropYTop = (fDoubleClickYRight+0.5) * ( 1.0 - fVideoRespect/(fWindowsRespect *curScaleRato)) * (textureHalfHight/textureHalfWidth);\n" +
			"           \t\tvTexCoord2 = vec2(cropXTop+ (vTexCoord.x * fResizeScaleDown * 2.0),  cropYTop + (vTexCoord.y) *(fResizeScaleDown * 2.0*fVideoRespect/fWindowsRespect));\n" +
			"\t\t\t\t} \n" +
			"\t\t\t}else{ \n" +
			"\t\t\t\tif(fVideoRespect *curScaleRato <=  fWindowsRespect){\n" +
			"           \t\tvTexCoord2 = vec2(vTexCoord.x, vTexCoord.y * (fVideoRespect  / fWindowsRespect) + (fDoubleClickYRight+0.5) * (1.0 - fVideoRespect / fWindowsRespect));\n" +
			"\t\t\t\t} else {\n" +
			"\t\t\t\t\tfloat cropXTop = fDoubleClickXRight * ( 1.0 - fWindowsRespect/(fVideoRespect *curScaleRato));\n" +
			"\t\t\t\t\tfloat cropYTop = (fDoubleClickYRight+0.5) * ( 1.0 - 2.0 * fResizeScaleDown) * (textureHalfHight/textureHalfWidth);\n" +
			"           \t\tvTexCoord2 = vec2(cropXTop + (vTexCoord.x *(fResizeScaleDown * 2.0* fWindowsRespect/fVideoRespect)), cropYTop + (vTexCoord.y * fResizeScaleDown * 2.0));\n" +
			"\t\t\t\t} \n" +
			"\t\t\t} \n" +
			"\t\t\tvTexCoord2.y = \tvTexCoord2.y - textureHalfHight; \n" +
			"           bcut = 0; \n" +
			"         } \n" +
			"         else \n" +
			"         { \n" +
			"               if(VideoScaleMode == 0) \n" +
			"               { \n" +
			"\t\t\t\t\tfloat tmpHalfHight =textureHalfHight; \n" +
			" \t\t\t\t\tif(tmpHalfHight < 0.0001) tmpHalfHight = 0.5; \n" +
			"\t\t\t\t\tfloat tmpHalfWidth =textureHalfWidth; \n" +
			" \t\t\t\t\tif(tmpHalfWidth < 0.0001) tmpHalfWidth = 0.5; \n" +
			"                     if(fWindowsRespect > fVideoRespect ) \n" +
			"                     { \n" +
			"                         float tmp = (1.0 -  fVideoRespect / fWindowsRespect)/2.0;\n" +
			"                         pos_x_start = tmp;\n" +
			"                         pos_x_end = 2.0 * tmpHalfWidth - tmp; \n" +
			"                         vTexCoord2 = vec2(2.0 * tmpHalfWidth * vTexCoord.x / (pos_x_end - pos_x_start) " +
			"- 2.0 * tmpHalfWidth * pos_x_start / (pos_x_end - pos_x_start) , vTexCoord.y - tmpHalfHight);\n" +
			"                     } \n" +
			"                     else \n" +
			"                     { \n" +
			"                         float tmp = (1.0 - fWindowsRespect / fVideoRespect)/2.0; \n" +
			"                         pos_y_start = tmpHalfHight + tmp; \n" +
			"                         pos_y_end = 2.0 * tmpHalfHight - tmp; \n" +
			"                         vTexCoord2 = vec2(vTexCoord.x,vTexCoord.y * tmpHalfHight /(pos_y_end - pos_y_start) " +
			"- (tmpHalfHight *  pos_y_start )/(pos_y_end - pos_y_start));\n" +
			"                     } \n" +
			"              } \n" +
			"              else if(VideoScaleMode == 1) \n" +
			"              { \n" +
			"\t\t\t\t\tfloat tmpHalfHight =textureHalfHight; \n" +
			" \t\t\t\t\tif(tmpHalfHight < 0.0001) tmpHalfHight = 0.5; \n" +
			"\t\t\t\t\tfloat tmpHalfWidth =textureHalfWidth; \n" +
			" \t\t\t\t\tif(tmpHalfWidth < 0.0001) tmpHalfWidth = 0.5; \n" +
			"                     if(fWindowsRespect > fVideoRespect) \n" +
			"                     { \n" +
			"                         pos_y_start = (1.0 - fVideoRespect / fWindowsRespect)/2.0; \n" +
			"                         pos_y_end = textureHalfHight; \n" +
			"                         vTexCoord2 = vec2(vTexCoord.x ,vTexCoord.y * (pos_y_end - pos_y_start)/tmpHalfHight + 2.0 " +
			"*  pos_y_start -pos_y_end ); \n" +
			"                     } \n" +
			"                     else\n" +
			"                     { \n" +
			"                          pos_x_start = (1.0 - fWindowsRespect/ fVideoRespect)/2.0; \n" +
			"                         pos_x_end = 2.0 * textureHalfWidth - (1.0 - fWindowsRespect/ fVideoRespect)/2.0; \n" +
			"                         vTexCoord2 = vec2(vTexCoord.x * (pos_x_end - pos_x_start)/(2.0 * tmpHalfWidth) " +
			"+ pos_x_start ,vTexCoord.y  - tmpHalfHight);\n" +
			"                     } \n" +
			"              } \n" +
			"              else \n" +
			"                   vTexCoord2 = vec2(vTexCoord.x, vTexCoord.y - textureHalfHight);\n" +
			"         } \n" +
			"     }\n" +
			"}\n" +
			"else if(VideoOrientation == 4) \n" +
			"{ \n" +
			"         if(vTexCoord.x < salve_x_end && vTexCoord.x > salve_x_start && vTexCoord.y < salve_y_end && vTexCoord.y > salve_y_start) \n" +
			"         { \n" +
			"             vTexCoord2 = vec2(vTexCoord.x * 2.0 * textureHalfWidth/(salve_x_end - salve_x_start ) - 2.0 " +
			"*textureHalfWidth * salve_x_start/(salve_x_end - salve_x_start) , vTexCoord.y * textureHalfHight/(salve_y_end - salve_y_start) - salve_y_start * textureHalfHight/(salve_y_end - salve_y_start));\n" +
			"         }\n" +
			"         else \n" +
			"         {\n" +
			"             vTexCoord2 = vec2(vTexCoord.x ,vTexCoord.y * 0.5 + textureHalfHight);\n" +
			"         }\n" +
			"} \n" +
			"else if(VideoOrientation == 5) \n" +
			"{ \n" +
			"         if(vTexCoord.x < salve_x_end && vTexCoord.x > salve_x_start && vTexCoord.y < salve_y_end && vTexCoord.y > salve_y_start) \n" +
			"         { \n" +
			"             vTexCoord2 = vec2(vTexCoord.x * 2.0 * textureHalfWidth/(salve_x_end - salve_x_start ) - 2.0 " +
			"*textureHalfWidth * salve_x_start/(salve_x_end - salve_x_start) , vTexCoord.y * textureHalfHight/(salve_y_end - salve_y_start) + (salve_y_end - 2.0 * salve_y_start) * textureHalfHight/(salve_y_end - salve_y_start));\n" +
			"         }\n" +
			"         else \n" +
			"         {\n" +
			"             vTexCoord2 = vec2(vTexCoord.x,vTexCoord.y * 0.5);\n" +
			"         }\n" +
			"} \n" +
			"else if(VideoOrientation == 1){ \n" +
			"   if(vTexCoord.y < textureHalfHight) \n" +
			"   { \n" +
			"       if(bIsTouchPinchUp == 1)\n" +
			"\t\t{ \n" +
			"\t\t\tfloat curScaleRato = 1.0 / (2.0 * fResizeScaleUp);\n" +
			"\t\t\t   if(fWindowsRespect < fVideoRespect ){\n" +
			"\t\t\t   if(fWindowsRespect *curScaleRato <= fVideoRespect ){\n" +
			"           \t\tvTexCoord2 = vec2(vTexCoord.x * (fWindowsRespect / fVideoRespect) + fDoubleClickXLeft" +
			"*(1.0 - fWindowsRespect / fVideoRespect) , vTexCoord.y);\n" +
			"\t\t\t\t} else {\n" +
			"\t\t\t\t\tfloat cropXTop = fDoubleClickXLeft * ( 1.0 - 2.0 * fResizeScaleUp);\n" +
			"\t\t\t\t\tfloat cropYTop = fDoubleClickYLeft * ( 1.0 - fVideoRespect/(fWindowsRespect *curScaleRato)) * (textureHalfHight/textureHalfWidth);\n" +
			"           \t\tvTexCoord2 = vec2(cropXTop+ (vTexCoord.x * fResizeScaleUp * 2.0),  cropYTop + (vTexCoord.y) *(fResizeScaleUp * 2.0*fVideoRespect/fWindowsRespect));\n" +
			"\t\t\t\t} \n" +
			"\t\t\t}else{ \n" +
			"\t\t\t\tif(fVideoRespect *curScaleRato <=  fWindowsRespect){\n" +
			"           \t\tvTexCoord2 = vec2(vTexCoord.x, vTexCoord.y * (fVideoRespect  / fWindowsRespect) + fDoubleClickYLeft * (1.0 - fVideoRespect / fWindowsRespect));\n" +
			"\t\t\t\t} else {\n" +
			"\t\t\t\t\tfloat cropXTop = fDoubleClickXLeft * ( 1.0 - fWindowsRespect/(fVideoRespect *curScaleRato));\n" +
			"\t\t\t\t\tfloat cropYTop = fDoubleClickYLeft * ( 1.0 - 2.0 * fResizeScaleUp) * (textureHalfHight/textureHalfWidth);\n" +
			"           \t\tvTexCoord2 = vec2(cropXTop + (vTexCoord.x *(fResizeScaleUp * 2.0* fWindowsRespect/fVideoRespect)), cropYTop + (vTexCoord.y * fResizeScaleUp * 2.0));\n" +
			"\t\t\t\t} \n" +
			"\t\t\t} \n" +
			"           bcut = 0; \n" +
			"         } \n" +
			"       else \n" +
			"       { \n" +
			"               if(VideoScaleMode == 0) \n" +
			"               { \n" +
			"                     if(fWindowsRespect > fVideoRespect ) \n" +
			"                     { \n" +
			"                         float tmp = (1.0 -  fVideoRespect / fWindowsRespect)/2.0;\n" +
			"                         pos_x_start = tmp;\n" +
			"                         pos_x_end = 2.0 * textureHalfWidth - tmp; \n" +
			"                         vTexCoord2 = vec2(2.0 * textureHalfWidth * vTexCoord.x / (pos_x_end - pos_x_start) -" +
			" 2.0 * textureHalfWidth * pos_x_start / (pos_x_end - pos_x_start) ,  vTexCoord.y);\n" +
			"                     } \n" +
			"                     else \n" +
			"                     { \n" +
			"                         float tmp = (1.0 - fWindowsRespect / fVideoRespect)/2.0; \n" +
			"                         pos_y_start = tmp; \n" +
			"                         pos_y_end = textureHalfHight - tmp; \n" +
			"                         vTexCoord2 = vec2(vTexCoord.x,vTexCoord.y * textureHalfHight /(pos_y_end - pos_y_start) " +
			"- textureHalfHight * pos_y_start /(pos_y_end - pos_y_start));\n" +
			"                     } \n" +
			"               } \n" +
			"               else if(VideoScaleMode == 1) \n" +
			"               { \n" +
			"                     if(fWindowsRespect > fVideoRespect) \n" +
			"                     { \n" +
			"                         float tmp = (1.0 - fVideoRespect / fWindowsRespect)/2.0; \n" +
			"                         pos_y_start = tmp; \n" +
			"                         pos_y_end = textureHalfHight-tmp ; \n" +
			"                         float tmpHalfHight =textureHalfHight; \n" +
			"                          if(tmpHalfHight < 0.0001) tmpHalfHight = 0.5; \n" +
			"                         vTexCoord2 = vec2(vTexCoord.x,vTexCoord.y * (pos_y_end - pos_y_start) /tmpHalfHight " +
			"+ pos_y_start); \n" +
			"                     } \n" +
			"                     else\n" +
			"                     { \n" +
			"                          pos_x_start = (1.0 - fWindowsRespect/ fVideoRespect)/2.0; \n" +
			"                         float tmpHalfWidth =textureHalfWidth; \n" +
			"                          if(tmpHalfWidth < 0.0001) tmpHalfWidth = 0.5; \n" +
			"                         pos_x_end = 2.0 * tmpHalfWidth - (1.0 - fWindowsRespect/ fVideoRespect)/2.0; \n" +
			"                         vTexCoord2 = vec2(vTexCoord.x * (pos_x_end - pos_x_start)/(2.0 * tmpHalfWidth) " +
			"+ pos_x_start,vTexCoord.y);\n" +
			"                     } \n" +
			"               } \n" +
			"               else \n" +
			"                   vTexCoord2 = vec2(vTexCoord.x, vTexCoord.y);\n" +
			"       } \n" +
			"   } \n" +
			"   else \n" +
			"   { \n" +
			"        if(bIsTouchPinchDown == 1) \n" +
			"\t\t{ \n" +
			"\t\t\tfloat curScaleRato = 1.0 / (2.0 * fResizeScaleDown);\n" +
			"\t\t\t   if(fWindowsRespect < fVideoRespect ){\n" +
			"\t\t\t   if(fWindowsRespect *curScaleRato <= fVideoRespect ){\n" +
			"           \t\tvTexCoord2 = vec2(vTexCoord.x * (fWindowsRespect / fVideoRespect) + fDoubleClickXRight" +
			"*(1.0 - fWindowsRespect / fVideoRespect) , vTexCoord.y);\n" +
			"\t\t\t\t} else {\n" +
			"\t\t\t\t\tfloat cropXTop = fDoubleClickXRight * ( 1.0 - 2.0 * fResizeScaleDown);\n" +
			"\t\t\t\t\tfloat cropYTop = fDoubleClickYRight * ( 1.0 - fVideoRespect/(fWindowsRespect *curScaleRato)) * (textureHalfHight/textureHalfWidth);\n" +
			"           \t\tvTexCoord2 = vec2(cropXTop+ (vTexCoord.x * fResizeScaleDown * 2.0),  cropYTop + (vTexCoord.y) *(fResizeScaleDown * 2.0*fVideoRespect/fWindowsRespect));\n" +
			"\t\t\t\t} \n" +
			"\t\t\t}else{ \n" +
			"\t\t\t\tif(fVideoRespect *curScaleRato <=  fWindowsRespect){\n" +
			"           \t\tvTexCoord2 = vec2(vTexCoord.x, vTexCoord.y * (fVideoRespect  / fWindowsRespect) + fDoubleClickYRight * (1.0 - fVideoRespect / fWindowsRespect));\n" +
			"\t\t\t\t} else {\n" +
			"\t\t\t\t\tfloat cropXTop = fDoubleClickXRight * ( 1.0 - fWindowsRespect/(fVideoRespect *curScaleRato));\n" +
			"\t\t\t\t\tfloat cropYTop = fDoubleClickYRight * ( 1.0 - 2.0 * fResizeScaleDown) * (textureHalfHight/textureHalfWidth);\n" +
			"           \t\tvTexCoord2 = vec2(cropXTop + (vTexCoord.x *(fResizeScaleDown * 2.0* fWindowsRespect/fVideoRespect)), cropYTop + (vTexCoord.y * fResizeScaleDown * 2.0));\n" +
			"\t\t\t\t} \n" +
			"\t\t\t} \n" +
			"           bcut = 0; \n" +
			"         } \n" +
			"         else \n" +
			"         { \n" +
			"               if(VideoScaleMode == 0) \n" +
			"               { \n" +
			"                     if(fWindowsRespect > fVideoRespect ) \n" +
			"                     { \n" +
			"                         float tmp = (1.0 -  fVideoRespect / fWindowsRespect)/2.0;\n" +
			"                         pos_x_start = tmp;\n" +
			"                         pos_x_end = 2.0 * textureHalfWidth - tmp; \n" +
			"                         vTexCoord2 = vec2(2.0 * textureHalfWidth * vTexCoord.x / (pos_x_end - pos_x_start) " +
			"- 2.0 * textureHalfWidth * pos_x_start / (pos_x_end - pos_x_start) ,  vTexCoord.y);\n" +
			"                     } \n" +
			"                     else \n" +
			"                     { \n" +
			"                         float tmp = (1.0 - fWindowsRespect / fVideoRespect)/2.0; \n" +
			"                         pos_y_start = textureHalfHight + tmp; \n" +
			"                         pos_y_end = 2.0 * textureHalfHight - tmp; \n" +
			"                         vTexCoord2 = vec2( vTexCoord.x,vTexCoord.y * textureHalfHight /(pos_y_end - pos_y_start) " +
			"+ textureHalfHight *  (pos_y_end - 2.0 * pos_y_start )/(pos_y_end - pos_y_start));\n" +
			"                     } \n" +
			"              } \n" +
			"              else if(VideoScaleMode == 1) \n" +
			"              { \n" +
			"                     if(fWindowsRespect > fVideoRespect) \n" +
			"                     { \n" +
			"                         pos_y_start = textureHalfHight + (1.0 - fVideoRespect / fWindowsRespect)/2.0; \n" +
			"                         pos_y_end = textureHalfHight * 2.0 - (1.0 - fVideoRespect / fWindowsRespect)/2.0; \n" +
			"                         float tmpHalfHight =textureHalfHight; \n" +
			"                          if(tmpHalfHight < 0.0001) tmpHalfHight = 0.5; \n" +
			"                         vTexCoord2 = vec2(vTexCoord.x, vTexCoord.y * (pos_y_end - pos_y_start)/tmpHalfHight + 2.0 " +
			"*  pos_y_start -pos_y_end ); \n" +
			"                     } \n" +
			"                     else\n" +
			"                     { \n" +
			"                          pos_x_start = (1.0 - fWindowsRespect/ fVideoRespect)/2.0; \n" +
			"                         pos_x_end = 2.0 * textureHalfWidth - (1.0 - fWindowsRespect/ fVideoRespect)/2.0; \n" +
			"                         float tmpHalfWidth =textureHalfWidth; \n" +
			"                          if(tmpHalfWidth < 0.0001) tmpHalfWidth = 0.5; \n" +
			"                         vTexCoord2 = vec2(vTexCoord.x * (pos_x_end - pos_x_start)/(2.0 * tmpHalfWidth ) " +
			"+ pos_x_start ,vTexCoord.y);\n" +
			"                     } \n" +
			"              } \n" +
			"              else \n" +
			"                   vTexCoord2 = vec2(vTexCoord.x,vTexCoord.y);\n" +
			"         } \n" +
			"   } \n" +
			"} \n" +
			"else if(VideoOrientation == 6) \n" +
			"{ \n" +
			"      if(bIsDoubleClickLeft == 1 || bIsDoubleClickRight == 1)\n" +
			"      { \n" +
			"         \tif(bIsDoubleClickLeft == 1) \n" +
			"           {\n" +
			"\t\t\t\tvTexCoord2 = vec2(vTexCoord.x * 0.6,vTexCoord.y);\n" +
			"           }\n" +
			"\t\t\telse \n" +
			"           {\n" +
			"\t\t\t\tvTexCoord2 = vec2(vTexCoord.x * 0.6 + 0.8 * textureHalfWidth ,vTexCoord.y);\n" +
			"            }\n" +
			"\t\t\tbcut = 0; \n" +
			" \t   } \n" +
			"      else \n" +
			"      { \n" +
			"           if(vTexCoord.x <= textureHalfWidth) \n" +
			"\t\t\t{ \n" +
			"             \tif(bIsTouchPinchLeft == 1) \n" +
			"             \t{\n" +
			"                 \t\tpos_x_start = fDoubleClickXLeft - fResizeScaleLeft;\n" +
			"                 \t\tpos_x_end = fDoubleClickXLeft + fResizeScaleLeft;\n" +
			"\t\t\t\t \t\tif(pos_x_start < 0.0 ) \n" +
			"             \t\t\t{\n" +
			" \t\t\t\t\t\t\tpos_x_start = 0.0; pos_x_end = 2.0 * fResizeScaleLeft; \n" +
			"\t\t\t\t\t\t\tif(pos_x_end > 0.6 * 2.0 * textureHalfWidth) pos_x_end = 0.6 * 2.0 * textureHalfWidth; \n" +
			"              \t\t\t}\n" +
			"                       if(pos_x_end > textureHalfWidth) \n" +
			"             \t\t\t{\n" +
			"\t\t\t\t\t\t\tpos_x_end = 0.6 * 2.0 * textureHalfWidth; \n" +
			" \t\t\t\t\t\t\tpos_x_start = pos_x_end - 2.0 * fResizeScaleLeft; \n" +
			"\t\t\t\t\t\t\tif(pos_x_start < 0.0) pos_x_start = 0.0; \n" +
			"             \t\t\t}\n" +
			"\t\t\t\t  \t\tfloat tmpH = (pos_x_end - pos_x_start)/fWindowsRespect; pos_y_start = fDoubleClickYLeft/2.0 - tmpH/2.0; pos_y_end = fDoubleClickYLeft/2.0 + tmpH/2.0; \n" +
			"                 \t\tif(pos_y_start < 0.0 ) \n" +
			"\t\t\t\t\t\t{ \n" +
			"                     \t\tpos_y_start = 0.0; \n" +
			"\t\t\t\t\t  \t\tpos_y_end = tmpH;\n" +
			"\t\t\t\t\t\t} \n" +
			"                \t\tif(pos_y_end > 2.0 * textureHalfHight ) \n" +
			"\t\t\t\t\t\t{ \n" +
			"                      \t\tpos_y_end = 2.0 * textureHalfHight; \n" +
			"\t\t\t\t\t  \t\tpos_y_start = 2.0 * textureHalfHight - tmpH;\n" +
			"                      \t\tif(pos_y_start < 0.0) pos_y_start = 0.0; \n" +
			"\t\t\t\t\t\t} \n" +
			"\t\t\t\t\t\tvTexCoord2 = vec2(vTexCoord.x * (pos_x_end - pos_x_start)/textureHalfWidth + pos_x_start,vTexCoord.y * (pos_y_end - pos_y_start)/2.0 * textureHalfHight + pos_y_start); \n" +
			"                       bcut = 0; \n" +
			"             \t}\n" +
			"\t\t\t \telse \n" +
			"            \t{\n" +
			"\t\t\t\t\t\tif(VideoScaleMode == 0) \n" +
			"             \t\t\t{\n" +
			"\t\t\t\t\t\t\t if(fWindowsRespect > fVideoRespect) \n" +
			"\t\t\t\t\t\t\t{ \n" +
			"\t\t\t\t\t\t\t\t\tfloat tmp = 2.0 * textureHalfWidth * (1.0 - fVideoRespect / fWindowsRespect) / 2.0;\n" +
			"\t\t\t\t\t\t\t\t\tpos_x_start = tmp;\n" +
			"\t\t\t\t\t\t\t\t\tpos_x_end = textureHalfWidth;\n" +
			"\t\t\t\t\t\t\t\t\tvTexCoord2 = vec2(vTexCoord.x * 1.2 * textureHalfWidth/(pos_x_end - pos_x_start) " +
			"-  1.2 * textureHalfWidth * pos_x_start/(pos_x_end - pos_x_start),vTexCoord.y); \n" +
			"\t\t\t\t\t\t\t}\n" +
			"  \t\t\t\t\t\t\telse \n" +
			"\t\t\t\t\t\t\t{ \n" +
			"\t \t\t\t\t\t\t\t\tnstate = 1; \n" +
			"                         \t\t\tpos_y_start = 2.0 * textureHalfHight * (1.0 - fWindowsRespect * 1.0/ fVideoRespect)/2.0; \n" +
			"                         \t\t\tpos_y_end =  2.0 * textureHalfHight - pos_y_start; \n" +
			"\t\t\t\t\t\t\t\t\tvTexCoord2 = vec2(vTexCoord.x * 1.2,vTexCoord.y * 2.0 * textureHalfHight/(pos_y_end - pos_y_start) " +
			"- 2.0 * textureHalfHight * pos_y_start / (pos_y_end - pos_y_start)); \n" +
			"\t\t\t\t\t\t\t} \n" +
			"             \t\t\t}\n" +
			"\t\t\t\t\t\telse if(VideoScaleMode == 1) \n" +
			"             \t\t\t{\n" +
			"\t\t\t\t\t\t\t if(fWindowsRespect > fVideoRespect) \n" +
			"                     \t\t { \n" +
			"                         \t\t\tpos_y_start = 2.0 * textureHalfHight * (1.0 - fVideoRespect / fWindowsRespect)/2.0; \n" +
			"                         \t\t\tpos_y_end = 2.0 * textureHalfHight - pos_y_start; \n" +
			"                         \t\t\tvTexCoord2 = vec2(vTexCoord.x * 1.2,vTexCoord.y*(pos_y_end - pos_y_start)/(2.0 * textureHalfHight) " +
			"+ pos_y_start ); \n" +
			"                     \t\t} \n" +
			"                    \t    else\n" +
			"                   \t\t{ \n" +
			"                          \t\t\tpos_x_start = 2.0 * textureHalfWidth * (1.0 - fWindowsRespect/ fVideoRespect)/2.0; \n" +
			"                         \t\t\tpos_x_end = 0.6 * 2.0 * textureHalfWidth; \n" +
			"                         \t\t\tvTexCoord2 = vec2(vTexCoord.x* (pos_x_end - pos_x_start)/textureHalfWidth " +
			"+ pos_x_start,vTexCoord.y);\n" +
			"                     \t\t}\t\n" +
			"\t\t\t\t\t\t\tbcut = 0; \n" +
			"             \t\t\t}\n" +
			"\t\t\t\t\t\telse \n" +
			"             \t\t\t{\n" +
			"\t\t\t\t\t\t\tvTexCoord2 = vec2(vTexCoord.x * 1.2,vTexCoord.y);\n" +
			"\t\t\t\t\t\t\tbcut = 0; \n" +
			"             \t\t\t}\n" +
			"             \t}\n" +
			"\t\t\t} \n" +
			"\t\t\telse \n" +
			"           {\n" +
			"             if(bIsTouchPinchRight == 1) \n" +
			"             {\n" +
			"                 \t\tpos_x_start = fDoubleClickXRight - fResizeScaleRight;\n" +
			"                 \t\tpos_x_end = fDoubleClickXRight + fResizeScaleRight;\n" +
			"                       if(pos_x_start < textureHalfWidth) \n" +
			"             \t\t\t{\n" +
			"\t\t\t\t\t\t\tpos_x_start = textureHalfWidth; pos_x_end = pos_x_start + fResizeScaleRight*2.0; \n" +
			"\t\t\t\t\t\t} \n" +
			"                        if(pos_x_end > 2.0 * textureHalfWidth) \n" +
			"\t\t\t\t\t\t{ \n" +
			"\t\t\t\t\t\t\tpos_x_end = 2.0 * textureHalfWidth; pos_x_start = pos_x_end - 2.0 *fResizeScaleRight;\n" +
			"\t\t\t\t\t\t\tif(pos_x_start < textureHalfWidth) \n" +
			" \t\t\t\t\t\t\t\tpos_x_start = textureHalfWidth; \n" +
			"\t\t\t\t\t\t} \n" +
			" \t\t\t\t  \t\tfloat tmpH = (pos_x_end - pos_x_start)/fWindowsRespect;\n" +
			"                 \t\tpos_y_start =  fDoubleClickYRight - tmpH/2.0 ;\n" +
			"                 \t\tpos_y_end =    fDoubleClickYRight + tmpH/2.0 ;\n" +
			"\t\t\t\t\t\tif(pos_y_start < 0.0) \n" +
			"                       \tpos_y_start = 0.0; \n" +
			"\t\t\t\t\t\tif(pos_y_end > 2.0 * textureHalfHight) \n" +
			"                       \tpos_y_end = 2.0 * textureHalfHight; \n" +
			"\t\t\t\t\t\tvTexCoord2 = vec2(vTexCoord.x * (pos_x_end - pos_x_start)/textureHalfWidth + 2.0 * pos_x_start - pos_x_end ,vTexCoord.y * (pos_y_end - pos_y_start)/2.0 * textureHalfHight + pos_y_start); \n" +
			"                       bcut = 0; \n" +
			"             }\n" +
			"\t\t\t  else \n" +
			"             {\n" +
			"\t\t\t\t\tif(VideoScaleMode == 0) \n" +
			"             \t\t{\n" +
			"\t\t\t\t\t\tif(fWindowsRespect > fVideoRespect) \n" +
			"\t\t\t\t\t\t{ \n" +
			"                         \t\tpos_x_start = textureHalfWidth; \n" +
			"                         \t\tpos_x_end =  2.0 * textureHalfWidth - 2.0 * textureHalfWidth * (1.0 - fVideoRespect * 1.0/ fWindowsRespect)/2.0; \n" +
			"\t\t\t\t\t\t\t\tvTexCoord2 = vec2(vTexCoord.x * 1.2 * textureHalfWidth/(pos_x_end - pos_x_start) " +
			"+ textureHalfWidth * (0.8 * pos_x_end - 2.0 * pos_x_start) /(pos_x_end - pos_x_start),vTexCoord.y); \n" +
			"             \t\t\t}\n" +
			" \t\t\t\t\t\telse \n" +
			"\t\t\t\t\t\t{ \n" +
			"                         \t\tpos_y_start = 2.0 * textureHalfHight * (1.0 - fWindowsRespect * 1.0/ fVideoRespect)/2.0; \n" +
			"                         \t\tpos_y_end =  2.0 * textureHalfHight - pos_y_start; \n" +
			"\t\t\t\t\t\t\t\tvTexCoord2 = vec2(vTexCoord.x * 1.2 - 0.4 * textureHalfWidth ,vTexCoord.y * 2.0 * textureHalfHight/(pos_y_end - pos_y_start) - 2.0 * textureHalfHight * pos_y_start / (pos_y_end - pos_y_start)); \n" +
			"\t\t\t\t\t\t} \n" +
			"             \t\t}\n" +
			"\t\t\t\t\telse if(VideoScaleMode == 1) \n" +
			"             \t\t{\n" +
			"\t\t\t\t\t\t\t if(fWindowsRespect > fVideoRespect) \n" +
			"                     \t\t { \n" +
			"                         \t\t\tpos_y_start = 2.0 * textureHalfHight * (1.0 - fVideoRespect / fWindowsRespect)/2.0; \n" +
			"                         \t\t\tpos_y_end = 2.0 * textureHalfHight - pos_y_start; \n" +
			"                         \t\t\tvTexCoord2 = vec2(vTexCoord.x * 1.2 - 0.4 * textureHalfWidth,vTexCoord.y*(pos_y_end - pos_y_start)/(2.0 * textureHalfHight) " +
			"+ pos_y_start ); \n" +
			"                     \t\t} \n" +
			"                    \t    else\n" +
			"                   \t\t{ \n" +
			"                          \t\t\tpos_x_start = textureHalfWidth * 0.8; \n" +
			"                         \t\t\tpos_x_end = 2.0 * textureHalfWidth - 2.0 * textureHalfWidth * (1.0 - fWindowsRespect/ fVideoRespect)/2.0; \n" +
			"                         \t\t\tvTexCoord2 = vec2(vTexCoord.x* (pos_x_end - pos_x_start)/textureHalfWidth " +
			"+ 2.0 * pos_x_start - pos_x_end,vTexCoord.y);\n" +
			"                     \t\t}\t\n" +
			"\t\t\t\t\t\t\tbcut = 0; \n" +
			"             \t\t}\n" +
			"\t\t\t\t\telse \n" +
			"             \t\t{\n" +
			"\t\t\t\t\t\tvTexCoord2 = vec2(vTexCoord.x * 1.2 - 0.4 *textureHalfWidth ,vTexCoord.y);\n" +
			"\t\t\t\t\t\tbcut = 0; \n" +
			"             \t\t}\n" +
			"             }\n" +
			"           }\n" +
			"      } \n" +
			"} \n" +
			"else if(VideoOrientation == 9) \n" +
			"{ \n" +
			"\t\t\t\t\tif(VideoScaleMode == 0) \n" +
			"             \t\t{\n" +
			"\t\t\t\t\t\tif(fWindowsRespect > fVideoRespect) \n" +
			"                       { \n" +
			"                         \tfloat tmp = 2.0 * textureHalfWidth * (1.0 -  fVideoRespect / fWindowsRespect)/2.0;\n" +
			"                         \tpos_x_start = tmp;\n" +
			"                         \tpos_x_end = 2.0 * textureHalfWidth - tmp; \n" +
			"\t\t\t\t\t\t\tif(vTexCoord.y < 1.09 * textureHalfHight) \n" +
			"\t\t\t\t\t\t \t\tvTexCoord2 = vec2(vTexCoord.x * 2.0 * textureHalfWidth /(pos_x_end - pos_x_start) " +
			"- 2.0 *textureHalfWidth* pos_x_start/(pos_x_end - pos_x_start),0.917 * vTexCoord.y);\n" +
			"                           else \n" +
			"\t\t\t\t\t\t\t{ \n" +
			"\t\t\t\t\t\t\t\tif(vTexCoord.x < textureHalfWidth) \n" +
			"\t\t\t\t\t\t \t\t\tvTexCoord2 = vec2(vTexCoord.x * 1.2 * textureHalfWidth /(textureHalfWidth - pos_x_start)" +
			" - 1.2 *textureHalfWidth* pos_x_start/(textureHalfWidth - pos_x_start),vTexCoord.y*1.1 - 0.198 * textureHalfHight);\n" +
			"\t\t\t\t\t\t\t\telse \n" +
			"\t\t\t\t\t\t \t\t\tvTexCoord2 = vec2(vTexCoord.x * 1.2 * textureHalfWidth /(pos_x_end - textureHalfWidth) " +
			"+ (0.8 *textureHalfWidth* pos_x_end - 2.0 * textureHalfWidth * textureHalfWidth)/(pos_x_end - textureHalfWidth)" +
			",vTexCoord.y*1.1 - 0.198 * textureHalfHight);\n" +
			"\t\t\t\t\t\t\t} \n" +
			"\t\t\t\t\t\t}\n" +
			"\t\t\t\t\t\telse \n" +
			"\t\t\t\t\t\t{ \n" +
			"                         \t\tpos_y_start = 2.0 * textureHalfHight * (1.0 - fWindowsRespect * 1.0/ fVideoRespect)/2.0; \n" +
			"                         \t\tpos_y_end =  2.0 * textureHalfHight - pos_y_start; \n" +
			"\t\t\t\t\t\t\t\tif(vTexCoord.y < 1.09 * textureHalfHight) \n" +
			"\t\t\t\t\t\t \t   \t \tvTexCoord2 = vec2(vTexCoord.x,vTexCoord.y * textureHalfHight / (1.09 * textureHalfHight - pos_y_start) - " +
			" textureHalfHight * pos_y_start/(1.09 * textureHalfHight - pos_y_start));\n" +
			"\t\t\t\t\t\t\t\telse \n" +
			" \t\t\t\t\t\t\t\t{\n" +
			"\t\t\t\t\t\t\t\t\tif(vTexCoord.x < textureHalfWidth) \n" +
			"\t\t\t\t\t\t \t   \t \t\tvTexCoord2 = vec2(vTexCoord.x * 1.2," +
			"vTexCoord.y * textureHalfHight / (pos_y_end - 1.09 * textureHalfHight) + " +
			"textureHalfHight * (pos_y_end - 2.0 * 1.09 * textureHalfHight)/(pos_y_end - 1.09 * textureHalfHight));\n" +
			"\t\t\t\t\t\t\t\t\telse \n" +
			"\t\t\t\t\t\t \t   \t \t\tvTexCoord2 = vec2(vTexCoord.x * 1.2 - 0.4 * textureHalfWidth,vTexCoord.y *" +
			" textureHalfHight / (pos_y_end - 1.09 * textureHalfHight) + textureHalfHight *" +
			" (pos_y_end - 2.0 * 1.09 * textureHalfHight)/(pos_y_end - 1.09 * textureHalfHight));\n" +
			" \t\t\t\t\t\t\t\t}\n" +
			"\t\t\t\t\t\t} \n" +
			"\t\t\t\t\t}\n" +
			"\t\t\t\t\telse if(VideoScaleMode == 1) \n" +
			"             \t\t{\n" +
			"                     \tif(fWindowsRespect > fVideoRespect) \n" +
			"                     \t{ \n" +
			"                      \t   \t  pos_y_start = 2.0 * textureHalfHight * (1.0 - fVideoRespect / fWindowsRespect)/2.0; \n" +
			"                      \t   \t  pos_y_end =  2.0 * textureHalfHight - pos_y_start; \n" +
			"\t\t\t\t\t\t\t  if(vTexCoord.y < 1.09 * textureHalfHight) \n" +
			"\t\t\t\t\t\t\t  \t\tvTexCoord2 = vec2(vTexCoord.x,vTexCoord.y *  (textureHalfHight - pos_y_start)/(1.09 * textureHalfHight) + pos_y_start);\n" +
			"\t\t\t\t\t\t\t  else \n" +
			"\t\t\t\t\t\t\t  { \n" +
			"\t\t\t\t\t\t\t\t\tif(vTexCoord.x < textureHalfWidth) \n" +
			"\t\t\t\t\t\t\t  \t\t\tvTexCoord2 = vec2(vTexCoord.x * 1.2 ," +
			"vTexCoord.y *  (pos_y_end - textureHalfHight)/(0.91 * textureHalfHight) + (2.0 * textureHalfHight - 1.09 * pos_y_end)/0.91 );\n" +
			"\t\t\t\t\t\t\t\t\telse \n" +
			"\t\t\t\t\t\t\t\t\t    vTexCoord2 = vec2(vTexCoord.x * 1.2 - 0.4 * textureHalfWidth,vTexCoord.y *" +
			"  (pos_y_end - textureHalfHight)/(0.91 * textureHalfHight) + (2.0 * textureHalfHight - 1.09 * pos_y_end)/0.91);\n" +
			"\t\t\t\t\t\t\t  } \n" +
			"                     \t} \n" +
			"\t\t\t\t\t  \telse \n" +
			"\t\t\t\t\t\t{ \n" +
			"\t\t\t\t\t\t\t pos_x_start = (1.0 - fWindowsRespect/ fVideoRespect)/2.0; \n" +
			"                            pos_x_end = 2.0 * textureHalfWidth - (1.0 - fWindowsRespect/ fVideoRespect)/2.0; \n" +
			"\t\t\t\t\t\t\t if(vTexCoord.y < 1.09 * textureHalfHight) \n" +
			"\t\t\t\t\t\t\t \tvTexCoord2 = vec2(vTexCoord.x * (pos_x_end - pos_x_start)/(2.0 * textureHalfWidth) + pos_x_start,vTexCoord.y * 0.917);\n" +
			"\t\t\t\t\t\t\t else \n" +
			"\t\t\t\t\t\t\t {\t\n" +
			"\t\t\t\t\t\t\t\t    if(vTexCoord.x < textureHalfWidth) \n" +
			"\t\t\t\t\t\t\t\t \t\t\tvTexCoord2 = vec2(vTexCoord.x * (1.2 * textureHalfWidth - pos_x_start)/textureHalfWidth + pos_x_start,vTexCoord.y *1.1 - 0.198 *  textureHalfHight);\n" +
			"\t\t\t\t\t\t\t\t\telse \n" +
			"\t\t\t\t\t\t\t \t\t\tvTexCoord2 = vec2(vTexCoord.x * (pos_x_end - 0.8 * textureHalfWidth)/textureHalfWidth + 1.6 * textureHalfWidth - pos_x_end,vTexCoord.y *1.1 - 0.198 *  textureHalfHight);\n" +
			"\t\t\t\t\t\t\t } \n" +
			" \t\t\t\t\t\t} \n" +
			"\t\t\t\t\t\tbcut = 0; \n" +
			"                   }\n" +
			"                   else \n" +
			"             \t\t{\n" +
			"\t\t\t\t\t\t\t if(vTexCoord.y < 1.09 * textureHalfHight) \n" +
			"\t\t\t\t\t\t\t \tvTexCoord2 = vec2(vTexCoord.x ,vTexCoord.y * 0.917);\n" +
			"\t\t\t\t\t\t\t else \n" +
			"\t\t\t\t\t\t\t {\t\n" +
			"\t\t\t\t\t\t\t\t    if(vTexCoord.x < textureHalfWidth) \n" +
			"\t\t\t\t\t\t\t\t \t\t\tvTexCoord2 = vec2(vTexCoord.x * 1.2 ,vTexCoord.y * 1.1 - 0.198 * textureHalfHight);\n" +
			"\t\t\t\t\t\t\t\t\telse \n" +
			"\t\t\t\t\t\t\t \t\t\tvTexCoord2 = vec2(vTexCoord.x * 1.2 - 0.4 * textureHalfWidth,vTexCoord.y* 1.1 - 0.198 * textureHalfHight);\n" +
			"\t\t\t\t\t\t\t } \n" +
			" \t\t\t\t\t\tbcut = 0; \n" +
			"\t\t\t\t\t}\n" +
			"         \t\t\tif(bIsTouchPinchUp == 1) \n" +
			"\t\t\t\t\t{ \n" +
			"            \t\t        pos_x_start = fDoubleClickXUp  - fResizeScaleUp; \n" +
			"\t\t\t                pos_x_end =   fDoubleClickXUp  + fResizeScaleUp; \n" +
			"\t\t\t\t\t\t\tif(pos_x_start < 0.0) \n" +
			"\t\t\t\t\t\t\t{ \n" +
			"\t\t\t\t\t\t\t\tpos_x_start = 0.0; \n" +
			"\t\t\t\t\t\t\t\tpos_x_end = fResizeScaleUp * 2.0; \n" +
			"\t\t\t\t\t\t\t} \n" +
			"\t\t\t\t\t\t\tif(pos_x_end > 1.0) \n" +
			"\t\t\t\t\t\t\t{ \n" +
			"\t\t\t\t\t\t\t\tpos_x_end = 1.0; \n" +
			"\t\t\t\t\t\t\t\tpos_x_start = 1.0 - fResizeScaleUp * 2.0; \n" +
			"\t\t\t\t\t\t\t\tif(pos_x_start < 0.0) pos_x_start = 0.0; \n" +
			"\t\t\t\t\t\t\t} \n" +
			"     \t\t\t  \t\t\tfloat tmpH = (pos_x_end - pos_x_start)/(2.0 * fWindowsRespect); \n" +
			"                 \t\t\tpos_y_start =  fDoubleClickYUp - tmpH/2.0;\n" +
			"                \t\t\tpos_y_end =   fDoubleClickYUp + tmpH/2.0;\n" +
			"\t\t\t\t\t\t\tif(pos_y_start < 0.0) \n" +
			"\t\t\t\t\t\t\t{ \n" +
			"\t\t\t\t\t\t\t\tpos_y_start = 0.0; \n" +
			"\t\t\t\t\t\t\t\tpos_y_end = tmpH;\n" +
			"\t\t\t\t\t\t\t} \n" +
			"\t\t\t\t\t\t\tif(pos_y_end > textureHalfHight) \n" +
			"\t\t\t\t\t\t\t{ \n" +
			"\t\t\t\t\t\t\t\tpos_y_end = textureHalfHight;\n" +
			"\t\t\t\t\t\t\t\tpos_y_start = pos_y_end - tmpH; \n" +
			"\t\t\t\t\t\t\t\tif(pos_y_start < 0.0) pos_y_start = 0.0; \n" +
			"\t\t\t\t\t\t\t} \n" +
			"\t\t\t\t\t\t\tif(vTexCoord.y < 1.09 * textureHalfHight) \n" +
			"\t\t\t\t\t\t\t\tvTexCoord2 = vec2(vTexCoord.x * (pos_x_end - pos_x_start )/(2.0 * textureHalfWidth) " +
			"+ pos_x_start,vTexCoord.y * (pos_y_end - pos_y_start)/(1.09 * textureHalfHight) +pos_y_start );\n" +
			"\t\t\t\t\t} \n" +
			"\t\t\t\t\tif(bIsDoubleClickLeft == 1) \n" +
			" \t\t\t\t\t{ \n" +
			"             \t\t        pos_x_start = fDoubleClickXLeft  - fResizeScaleLeft; \n" +
			"\t\t\t                pos_x_end =   fDoubleClickXLeft  + fResizeScaleLeft; \n" +
			"\t\t\t\t\t\t\tif(pos_x_start < 0.0) \n" +
			" \t\t\t\t\t\t\t{ \n" +
			" \t\t\t\t\t\t\t\tpos_x_start = 0.0; \n" +
			"\t\t\t\t\t\t\t\tpos_x_end = 2.0 * fResizeScaleLeft; \n" +
			" \t\t\t\t\t\t\t} \n" +
			" \t\t\t\t\t\t\tif(pos_x_end > 1.2 * textureHalfWidth) \n" +
			" \t\t\t\t\t\t\t{ \n" +
			" \t\t\t\t\t\t\t\tpos_x_end = 1.2 * textureHalfWidth; \n" +
			"\t\t\t\t\t\t\t\tpos_x_start = 1.2 * textureHalfWidth - 2.0 * fResizeScaleLeft ; \n" +
			"\t\t\t\t\t\t\t\tif(pos_x_start < 0.0 ) pos_x_start = 0.0; \n" +
			" \t\t\t\t\t\t\t} \n" +
			"      \t\t\t  \t\t\tfloat tmpH = (pos_x_end - pos_x_start)/(2.0 * fVideoRespect); \n" +
			"                 \t\t\tpos_y_start =  fDoubleClickYLeft - tmpH/2.0;\n" +
			"                \t\t\tpos_y_end =   fDoubleClickYLeft + tmpH/2.0;\n" +
			"\t\t\t\t\t\t\tif(pos_y_start <  textureHalfHight) \n" +
			"\t\t\t\t\t\t\t{ \n" +
			"\t\t\t\t\t\t\t\tpos_y_start = textureHalfHight; \n" +
			"\t\t\t\t\t\t\t\tpos_y_end = textureHalfHight + tmpH;\n" +
			"\t\t\t\t\t\t\t} \n" +
			"\t\t\t\t\t\t\tif(pos_y_end > 2.0 * textureHalfHight ) \n" +
			"\t\t\t\t\t\t\t{ \n" +
			"\t\t\t\t\t\t\t\tpos_y_end = 2.0 * textureHalfHight;\n" +
			"\t\t\t\t\t\t\t\tpos_y_start = pos_y_end - tmpH ; \n" +
			"\t\t\t\t\t\t\t\tif(pos_y_start < textureHalfHight) pos_y_start = textureHalfHight; \n" +
			"\t\t\t\t\t\t\t} \n" +
			"\t\t\t\t\t\t\tif(vTexCoord.y > 1.09 * textureHalfHight && vTexCoord.x < textureHalfWidth) \n" +
			"\t\t\t\t\t\t\t\tvTexCoord2 = vec2(vTexCoord.x * (pos_x_end - pos_x_start)/textureHalfWidth + pos_x_start ,vTexCoord.y * (pos_y_end - pos_y_start)/(0.91*textureHalfHight) + (2.0 * pos_y_start - 1.09 * pos_y_end) * 1.1); \n" +
			"\t\t\t\t\t} \n" +
			"\t\t\t\t\tif(bIsDoubleClickRight == 1) \n" +
			" \t\t\t\t\t{ \n" +
			"             \t\t        pos_x_start = fDoubleClickXRight  - fResizeScaleRight; \n" +
			"\t\t\t                pos_x_end =   fDoubleClickXRight  + fResizeScaleRight; \n" +
			"\t\t\t\t\t\t\tif(pos_x_start < 0.8 * textureHalfWidth) \n" +
			"\t\t\t\t\t\t\t{ \n" +
			"\t\t\t\t\t\t\t\tpos_x_start = 0.8 * textureHalfWidth; \n" +
			"\t\t\t\t\t\t\t\tpos_x_end = pos_x_start + fResizeScaleRight * 2.0; \n" +
			"\t\t\t\t\t\t\t} \n" +
			"\t\t\t\t\t\t\tif(pos_x_end > 2.0 * textureHalfWidth) \n" +
			"\t\t\t\t\t\t\t{ \n" +
			"\t\t\t\t\t\t\t\tpos_x_end = 2.0 * textureHalfWidth; \n" +
			"\t\t\t\t\t\t\t\tpos_x_start = pos_x_end - fResizeScaleRight * 2.0; \n" +
			"\t\t\t\t\t\t\t\tif(pos_x_start < 0.8 * textureHalfWidth) \n" +
			"\t\t\t\t\t\t\t\t{ \n" +
			"\t\t\t\t\t\t\t\t\tpos_x_start = 0.8 * textureHalfWidth; \n" +
			" \t\t\t\t\t\t\t\t} \n" +
			"\t\t\t\t\t\t\t} \n" +
			"     \t\t\t  \t\t\tfloat tmpH = (pos_x_end - pos_x_start)/(2.0 * fVideoRespect); \n" +
			"                 \t\t\tpos_y_start =  fDoubleClickYRight - tmpH/2.0;\n" +
			"                \t\t\tpos_y_end =   fDoubleClickYRight + tmpH/2.0;\n" +
			"\t\t\t\t\t\t\tif(pos_y_start < textureHalfHight) \n" +
			"\t\t\t\t\t\t\t{ \n" +
			"\t\t\t\t\t\t\t\tpos_y_start = textureHalfHight; \n" +
			"\t\t\t\t\t\t\t\tpos_y_end = textureHalfHight + tmpH; \n" +
			"\t\t\t\t\t\t\t} \n" +
			"\t\t\t\t\t\t\tif(pos_y_end > 2.0 * textureHalfHight) \n" +
			"\t\t\t\t\t\t\t{ \n" +
			"\t\t\t\t\t\t\t\tpos_y_end = 2.0 * textureHalfHight;\n" +
			"\t\t\t\t\t\t\t\tpos_y_start = pos_y_end - tmpH; \n" +
			"\t\t\t\t\t\t\t\tif(pos_y_start < textureHalfHight) pos_y_start = textureHalfHight; \n" +
			"\t\t\t\t\t\t\t} \n" +
			"\t\t\t\t\t\t\tnstate = 1; \n" +
			"\t\t\t\t\t\t\tif(vTexCoord.y > 1.09 * textureHalfHight && vTexCoord.x > textureHalfWidth) \n" +
			"\t\t\t\t\t\t\t\tvTexCoord2 = vec2(vTexCoord.x * (pos_x_end - pos_x_start)/textureHalfWidth + 2.0 * pos_x_start - pos_x_end ,vTexCoord.y * (pos_y_end - pos_y_start)/(0.91 * textureHalfHight) + (2.0 * pos_y_start - 1.09 * pos_y_end)/0.91);\n" +
			"\t\t\t\t\t} \n" +
			"} \n" +
			"else if(VideoOrientation == 10) \n" +
			"{ \n" +
			"\t\t\t\t\tif(salve_x_start < 0.0 ) salve_x_start = 0.0; \n" +
			"  \t\t\t\t\tif(salve_x_end > 1.0 ) salve_x_end = 1.0; \n" +
			"  \t\t\t\t\tif(salve_y_start < 0.0 ) salve_y_start = 0.0; \n" +
			"  \t\t\t\t\tif(salve_y_end > 1.0 ) salve_y_end = 1.0; \n" +
			"           \t\t\tif(vTexCoord.x < salve_x_end && vTexCoord.x > salve_x_start && vTexCoord.y < salve_y_end && vTexCoord.y > salve_y_start) \n" +
			"\t\t\t\t\t{ \n" +
			"\t\t\t\t\t\tvTexCoord2 = vec2(vTexCoord.x * 2.0 * textureHalfWidth /(salve_x_end - salve_x_start) " +
			"- 2.0 * textureHalfWidth * salve_x_start/(salve_x_end - salve_x_start)," +
			"textureHalfHight * vTexCoord.y/(salve_y_end - salve_y_start) - textureHalfHight *" +
			" salve_y_start /(salve_y_end - salve_y_start));\n" +
			"\t\t\t\t\t} \n" +
			"\t\t\t\t\telse \n" +
			"\t\t\t\t\t{ \n" +
			"\t\t\t\t\t\tif(vTexCoord.x < 0.5) \n" +
			"\t\t\t\t\t\t\tvTexCoord2 = vec2(vTexCoord.x * 1.2,0.5 * vTexCoord.y + textureHalfHight); \n" +
			"\t\t\t\t\t\telse \n" +
			"\t\t\t\t\t\t\tvTexCoord2 = vec2(vTexCoord.x * 1.2 - 0.4 * textureHalfWidth,0.5 * vTexCoord.y + textureHalfHight);\n" +
			"\t\t\t\t\t} \n" +
			"} \n" +
			"else if(VideoOrientation == 11) \n" +
			"{ \n" +
			"\t\t\t\t\tif(salve_x_start < 0.0 ) salve_x_start = 0.0; \n" +
			"  \t\t\t\t\tif(salve_x_end > 1.0 ) salve_x_end = 1.0; \n" +
			"  \t\t\t\t\tif(salve_y_start < 0.0 ) salve_y_start = 0.0; \n" +
			"  \t\t\t\t\tif(salve_y_end > 1.0 ) salve_y_end = 1.0; \n" +
			"           \t\t\tif(vTexCoord.x < salve_x_end && vTexCoord.x > salve_x_start && vTexCoord.y < salve_y_end && vTexCoord.y > salve_y_start) \n" +
			"\t\t\t\t\t{ \n" +
			"\t\t\t\t\t\tif(vTexCoord.x <  (salve_x_end + salve_x_start)/2.0) \n" +
			"\t\t\t\t\t\t\tvTexCoord2 = vec2(vTexCoord.x * 2.4 * textureHalfWidth / (salve_x_end - salve_x_start) - 2.4 * textureHalfWidth * salve_x_start / (salve_x_end -  salve_x_start)," +
			"textureHalfHight * vTexCoord.y/(salve_y_end- salve_y_start) + textureHalfHight * (salve_y_end- 2.0 * salve_y_start)/(salve_y_end- salve_y_start));\n" +
			"\t\t\t\t\t\telse \n" +
			"\t\t\t\t\t\t\tvTexCoord2 = vec2(vTexCoord.x * 2.4 * textureHalfWidth / (salve_x_end - salve_x_start) - textureHalfWidth * (0.4 *salve_x_end + 2.0 * salve_x_start) / (salve_x_end - salve_x_start)," +
			"textureHalfHight * vTexCoord.y/(salve_y_end- salve_y_start) + textureHalfHight * (salve_y_end- 2.0 * salve_y_start)/(salve_y_end- salve_y_start));\n" +
			"\t\t\t\t\t} \n" +
			"\t\t\t\t\telse \n" +
			"\t\t\t\t\t\tvTexCoord2 = vec2(vTexCoord.x,0.5 * vTexCoord.y);\n" +
			"} \n";



    /**
     * Log tag for init and setters; the touch handlers log with the same text written out as a
     * literal.
     */
    private static final String TAG = "CommonVideoView";

    /**
     * Scale-mode numbers. DISPLAY_MODE_DEFAULT (0) is the value scaleMode starts at. They are
     * static but not final, so assigning them anywhere changes them for every instance.
     */
    public static int DISPLAY_MODE_DEFAULT = 0;
    public static int DISPLAY_MODE_FITTING = 1;
    public static int DISPLAY_MODE_FULL = 2;

    /**
     * Layout numbers passed to setVideoOrientation. These are the values the shader's
     * VideoOrientation branches test, and they share numbers with the MODE_* and
     * ORIENTATION_MODE_* constants below, so VIDEO_MODE_FAT and MODE_ZOOM_SPLIT are both 3.
     */
    public static int VIDEO_MODE_DEFAULT = 0;
    public static int VIDEO_MODE_ORIGINAL = 1;

    /**
     * 2 is also MODE_CROP; setVideoOrientation keeps the raw video size for it.
     */
    public static int VIDEO_MODE_FULL = 2;

    /**
     * For 3, setVideoOrientation and setVideoSize store double the width and half the height: a
     * 1920x1080 source becomes 3840x540.
     */
    public static int VIDEO_MODE_FAT = 3;

    /**
     * 4 and 5 (VIDEO_MODE_CORRECT) keep the width but halve the height, and switching to them
     * moves the crop focus to fDownPtX, fDownPtY.
     */
    public static int VIDEO_MODE_FAT_DEFAULT = 4;

    public static int VIDEO_MODE_CORRECT  = 5;

    /**
     * 6 is MODE_ZOOM_SPLIT_ALT, 7 and 8 are ORIENTATION_MODE_G and H, and 9 is MODE_THREE_ZONE;
     * all of them keep the raw size.
     */
    public static int VIDEO_MODE_BACK = 6;
    public static int VIDEO_MODE_FEI = 7;
    public static int VIDEO_MODE_BACK1 = 8;
    public static int VIDEO_MODE_STANDARD = 9;
    /**
     * Switching to 10 or 11 moves the crop focus to fdiffx, fdiffy; the size stays raw.
     */
    public static int VIDEO_MODE_STANDARDING = 10;
    public static int VIDEO_MODE_STANDARD_2V2L = 11;
    /**
     * 12 to 16 are the same numbers as MODE_THREE_ZONE_VERTICAL, LANDSCAPE_SCALE_Y and
     * ORIENTATION_MODE_M to O. 17 is ORIENTATION_MODE_P and is the first value the shader's
     * if-chain tests.
     */
    public static int VIDEO_MODE_FEI1 = 12;
    public static int VIDEO_MODE_FEI2 = 13;
    public static int VIDEO_MODE_FEI3 = 14;
    public static int VIDEO_MODE_FEI4 = 15;
    public static int VIDEO_MODE_FEI5 = 16;
    public static int VIDEO_MODE_1TO2 = 17;
    /**
     * Starting focus of the 0.3-wide crop window in layouts 4 and 5. At 0.78 the window spans 0.63
     * to 0.93, inside the 0..1 range canMoveFocus requires.
     */
    public static float fDownPtX = 0.78f;
    public static float fDownPtY = 0.78f;
    public static float fScale1 = 0.3f;
    public static float fScale2 = 0.3f;
    /**
     * Focus that setVideoOrientation gives layouts 10 and 11: the middle of the surface, where a
     * 0.5 window spans 0.25 to 0.75.
     */
    public static float fdiffx =  0.5f;
    public static float fdiffy =  0.5f;

    public static float fValx =  0.5f;
    public static float fValy =  0.5f;

    /**
     * In MODE_THREE_ZONE_VERTICAL this holds the y of the middle-third focus. handleTouchMove
     * keeps it between 1/3 and 2/3, and handleZoomStep sets it to the touch y.
     */
    private float scaleFactorA;

    /**
     * In the same layout this holds the x of the lower-third focus, kept in 0..1 by
     * handleTouchMove.
     */
    private float scaleFactorB;
    /**
     * Vertex shader. It passes the texture coordinate through unchanged. The position is
     * multiplied by uMVPMatrix only when VideoOrientationvertex is 0. drawFrame sets that uniform
     * to videoOrientation, so orthop's projection affects layout 0 alone, and every other layout
     * draws the quad straight in clip space.
     */
    private static String vertexShaderSource = "attribute vec4 position; \n" +
            "attribute vec2 inputTextureCoordinate; \n" +
            "varying vec2 vTexCoord; \n" +
            "uniform mat4 uMVPMatrix;\t\n" +
            "uniform int VideoOrientationvertex; \n" +
            "void main(){ \n" +
            "if(VideoOrientationvertex != 0 ) \n" +
            "   gl_Position = vec4(position.xyz,1);\n" +
            "else \n" +
            "   gl_Position = uMVPMatrix*vec4(position.xyz,1);\n" +
            "vTexCoord = inputTextureCoordinate; \n" +
            "}\n";

    /**
     * Rest of the fragment shader main(). It samples the OES texture at vTexCoord2. For effectType
     * 1 it instead combines a five-tap sharpen, with taps 0.001 apart, and a contrast boost: with
     * contrast 0.08, a channel of 1.0 becomes 0.54 and then 0.5832. Next it paints black outside
     * the picture where VideoScaleMode is 0 and no zoom branch cleared bcut. It draws grey
     * dividers for layouts 9 to 11 (0.452 grey on the layout 9 divider when nstate is 1) and
     * blacks out the lower-right quarter in layout 13. Its last brace closes main().
     */
    private static String fragmentShaderSource2 = "if(effectType == 1) \n" +
            "{ \n" +
            "const mat3 sharpenKernel = mat3(\n" +
            "   0.0, -1.0, 0.0,\n" +
            "   -1.0, 5.0, -1.0,\n" +
            "   0.0, -1.0, 0.0\n" +
            "); \n" +
            "   vec3 color = texture2D(sampler2d, vTexCoord2).rgb; \n" +
            "   color = (color - 0.5) * contrast + 0.5; \n" +
            "   vec3 enhancedContrast = color * (1.0 + contrast); \n" +
            "   vec3 sharpenedColor = vec3(0.0); \n" +
            "   sharpenedColor += texture2D(sampler2d, vTexCoord2 + vec2(1.0, 0.0) * 0.001).rgb * sharpenKernel[0][0]; \n" +
            "   sharpenedColor += texture2D(sampler2d, vTexCoord2 + vec2(0.0, 1.0) * 0.001).rgb * sharpenKernel[1][0]; \n" +
            "   sharpenedColor += texture2D(sampler2d, vTexCoord2).rgb * sharpenKernel[1][1]; \n" +
            "   sharpenedColor += texture2D(sampler2d, vTexCoord2 + vec2(-1.0, 0.0) * 0.001).rgb * sharpenKernel[1][2]; \n" +
            "   sharpenedColor += texture2D(sampler2d, vTexCoord2 + vec2(0.0, -1.0) * 0.001).rgb * sharpenKernel[2][1]; \n" +
            "   gl_FragColor = vec4(sharpenedColor * enhancedContrast, 1.0); \n" +
            "} \n" +
            "else \n" +
            "{ \n" +
            "\tgl_FragColor  = texture2D(sampler2d, vTexCoord2); \n" +
            "} \n" +
            "if((VideoOrientation == 7 || VideoOrientation == 8)  && VideoScaleMode == 0  && bcut == 1) \n" +
            "{ \n" +
            "                     if(fWindowsRespect > fVideoRespect ) \n" +
            "                     { \n" +
            "                         float tmp = (1.0 -  fVideoRespect / fWindowsRespect)/2.0;\n" +
            "                         pos_x_start = tmp;\n" +
            "                         pos_x_end = 2.0 * textureHalfWidth - tmp; \n" +
            "                 \t\t  if(vTexCoord.x <=  pos_x_start || vTexCoord.x >= pos_x_end) \n" +
            "                     \t\t\tgl_FragColor = vec4(0,0,0,1); \n" +
            "                     } \n" +
            "                     else \n" +
            "                     { \n" +
            "                         float tmp = 2.0 * textureHalfHight * (1.0 - fWindowsRespect / fVideoRespect)/2.0; \n" +
            "                         pos_y_start = tmp; \n" +
            "                         pos_y_end = 2.0 * textureHalfHight - tmp; \n" +
            "                 \t\t  if(vTexCoord.y <=  pos_y_start || vTexCoord.y >= pos_y_end) \n" +
            "                    \t\t\t\t gl_FragColor = vec4(0,0,0,1); \n" +
            "                     } \n" +
            "} \n" +
            "else if(VideoOrientation == 3 && VideoScaleMode == 0  && bcut == 1) \n" +
            "{ \n" +
            "             if(fWindowsRespect < fVideoRespect) \n" +
            "             { \n" +
            "                 float tmp = 2.0 * textureHalfHight * (1.0 -  fWindowsRespect / fVideoRespect)/2.0;                 float disttmp = textureHalfHight - 0.5; \n" +
            "                   if(disttmp < 0.001 && disttmp > -0.001) \n" +
            "                  \t\tpos_y_start = tmp; \n" +
            "                  else \n" +
            "                  \t\tpos_y_start = tmp*1.02 ; \n" +
            "                  pos_y_end = 2.0 * textureHalfHight - tmp ; \n" +
            "                 if(vTexCoord.y <=  pos_y_start || vTexCoord.y >= pos_y_end) \n" +
            "                     gl_FragColor = vec4(0,0,0,1); \n" +
            "             } \n" +
            "             else \n" +
            "             { \n" +
            "                 float tmp = (1.0 -  fVideoRespect / fWindowsRespect)/2.0; \n" +
            "                 float tmp1 = tmp; \n" +
            "                 float tmp2 = textureHalfWidth - tmp; \n" +
            "                 float tmp3 = textureHalfWidth + tmp; \n" +
            "                 float tmp4 = 2.0 * textureHalfWidth - tmp; \n" +
            "                 if(vTexCoord.x < tmp1 || (vTexCoord.x> tmp2 && vTexCoord.x < tmp3) || vTexCoord.x > tmp4)                     gl_FragColor = vec4(0,0,0,1); \n" +
            "              } \n" +
            "} \n" +
            "else if(( VideoOrientation == 1 || VideoOrientation == 2)&& VideoScaleMode == 0 && bcut == 1 ) \n" +
            "{ \n" +
            "                     if(fWindowsRespect > fVideoRespect ) \n" +
            "                     { \n" +
            "                         float tmp = 2.0 * textureHalfHight * (1.0 -  fVideoRespect / fWindowsRespect)/2.0;\n" +
            "                         pos_x_start = tmp;\n" +
            "                         pos_x_end = 2.0 * textureHalfWidth - tmp; \n" +
            "                       if(vTexCoord.x <  pos_x_start || vTexCoord.x > pos_x_end) \n" +
            "                           gl_FragColor = vec4(0,0,0,1); \n" +
            "                     } \n" +
            "                     else \n" +
            "                     { \n" +
            "                           float tmp = (1.0 -  fWindowsRespect / fVideoRespect)/4.0; \n" +
            "                           float tmp1 = tmp; \n" +
            "                           float tmp2 = textureHalfHight - tmp; \n" +
            "                           float tmp3 = textureHalfHight + tmp; \n" +
            "                           float tmp4 = 2.0 * textureHalfHight - tmp; \n" +
            "                           if(vTexCoord.y < tmp1 || (vTexCoord.y> tmp2 && vTexCoord.y < tmp3) || vTexCoord.y> tmp4)                               gl_FragColor = vec4(0,0,0,1); \n" +
            "                     } \n" +
            "} \n" +
            "else if( VideoOrientation == 6 && VideoScaleMode == 0 && bcut == 1 ) \n" +
            "{\n" +
            "\t\tif(fWindowsRespect > fVideoRespect ) \n" +
            "\t\t{\n" +
            "\t\t\t\tfloat tmp = 2.0 * textureHalfWidth * (1.0 - fVideoRespect / fWindowsRespect) / 2.0;\n" +
            "\t\t\t\tfloat tmp4 = 2.0 * textureHalfWidth - tmp;\n" +
            "  \t\t\t\tif(vTexCoord.x < tmp || vTexCoord.x > tmp4) \n" +
            "                 gl_FragColor = vec4(0,0,0,1); \n" +
            "\t\t}\n" +
            "\t\telse \n" +
            "\t\t{\n" +
            "           pos_y_start = 2.0 * textureHalfHight * (1.0 - fWindowsRespect * 1.0/ fVideoRespect)/2.0; \n" +
            "        \tpos_y_end =  2.0 * textureHalfHight - pos_y_start; \n" +
            "           if(vTexCoord.y < pos_y_start || vTexCoord.y> pos_y_end) \n" +
            "                 gl_FragColor = vec4(0,0,0,1); \n" +
            "\t\t}\n" +
            "}\n" +
            "else if(VideoOrientation == 9) \n" +
            "{\n" +
            "  if(VideoScaleMode == 0 && bcut == 1) \n" +
            "  { \n" +
            "  \t\tif(fWindowsRespect > fVideoRespect) \n" +
            "   \t{ \n" +
            "\t\t\tfloat tmp = 2.0 * textureHalfWidth * (1.0 -  fVideoRespect / fWindowsRespect)/2.0;\n" +
            "       \tpos_x_start = tmp;\n" +
            "       \tpos_x_end = 2.0 * textureHalfWidth - tmp; \n" +
            "\t\t\tif(vTexCoord.x < pos_x_start || vTexCoord.x > pos_x_end) \n" +
            "        \tgl_FragColor = vec4(0,0,0,1); \n" +
            "\t\t} \n" +
            "\t\telse \n" +
            "\t\t{\n" +
            "           pos_y_start = 2.0 * textureHalfHight * (1.0 - fWindowsRespect * 1.0/ fVideoRespect)/2.0; \n" +
            "           pos_y_end =  2.0 * textureHalfHight - pos_y_start; \n" +
            "\t\t\tif(vTexCoord.y < pos_y_start || vTexCoord.y > pos_y_end) \n" +
            "        \t\tgl_FragColor = vec4(0,0,0,1); \n" +
            "\t\t}\n" +
            "   } \n" +
            "\tif(vTexCoord.y > 2.0 * textureHalfHight * 0.540 && vTexCoord.y < 2.0 * textureHalfHight * 0.550 ) \n" +
            "                 gl_FragColor = vec4(0.453,0.453,0.453,1); \n" +
            "\tif((vTexCoord.y > 2.0 * textureHalfHight * 0.545) && vTexCoord.x < 2.0 * textureHalfWidth * 0.505 && vTexCoord.x > 2.0 * textureHalfWidth * 0.495 ) \n" +
            "\t{ \n" +
            "\t\t if(nstate == 1) \n" +
            "       \tgl_FragColor = vec4(0.452,0.453,0.453,1); \n" +
            "\t\telse \n" +
            "           gl_FragColor = vec4(0.453,0.453,0.453,1); \n" +
            "\t}\n" +
            "}\n" +
            "else if(VideoOrientation == 10) \n" +
            "{\n" +
            "\tif((vTexCoord.y < salve_y_start || vTexCoord.y > salve_y_end ||  salve_x_start > textureHalfWidth || salve_x_end < textureHalfWidth ) && vTexCoord.x < 2.0 * textureHalfWidth * 0.505 && vTexCoord.x > 2.0 * textureHalfWidth * 0.495 ) \n" +
            "      gl_FragColor = vec4(0.453,0.453,0.453,1); \n" +
            "}\n" +
            "else if(VideoOrientation == 11) \n" +
            "{\n" +
            "\tif((vTexCoord.y > salve_y_start && vTexCoord.y < salve_y_end) && vTexCoord.x < (salve_x_start + (salve_x_end - salve_x_start) * 0.505) && vTexCoord.x >(salve_x_start + (salve_x_end - salve_x_start) * 0.495 ) )\n" +
            "      gl_FragColor = vec4(0.453,0.453,0.453,1); \n" +
            "}\n" +
            "else if(VideoOrientation == 13) \n" +
            "{\n" +
            "\tif(vTexCoord.y > textureHalfHight &&  vTexCoord.x >= 0.5 )\n" +
            "      gl_FragColor = vec4(0,0,0,1); \n" +
            "}\n" +
            "else if(( VideoOrientation == 12)&& VideoScaleMode == 0 && bcut == 1 ) \n" +
            "{ \n" +
            "     if(fWindowsRespect > fVideoRespect ) \n" +
            "      { \n" +
            "          pos_x_start = 2.0 * textureHalfWidth * (1.0 -  fVideoRespect / fWindowsRespect)/2.0;\n" +
            "          pos_x_end = 2.0 * textureHalfWidth - pos_x_start; \n" +
            "          if(vTexCoord.x <  pos_x_start || vTexCoord.x > pos_x_end) \n" +
            "              gl_FragColor = vec4(0,0,0,1); \n" +
            "      } \n" +
            "      else \n" +
            "      { \n" +
            "          float tmp1 = (1.0 -  fWindowsRespect / fVideoRespect)/6.0; \n" +
            "          float scale =  2.0 * textureHalfHight/3.0; \n" +
            "          float tmp2 = scale - tmp1; \n" +
            "          float tmp3 =  scale + tmp1;; \n" +
            "          float tmp4 =  2.0*scale - tmp1;; \n" +
            "          float tmp5 = 2.0*scale + tmp1; \n" +
            "          float tmp6 = 3.0*scale - tmp1; \n" +
            "           if(vTexCoord.y < tmp1 || (vTexCoord.y> tmp2 && vTexCoord.y < tmp3) || (vTexCoord.y> tmp4 && vTexCoord.y < tmp5)|| vTexCoord.y>= tmp6)              gl_FragColor = vec4(0,0,0,1); \n" +
            "      } \n" +
            "} \n" +
            "}";

    /**
     * Created in initView. release() sets it to null, after which getSurfaceTexture has no
     * renderer to call, so release has to be the last call made on the view.
     */
    private VideoRenderer renderer;

    private Context context;

    /**
     * Target surface size. setDisplaySize and onSurfaceChanged write it, and getRenderState calls
     * onWindowChanged whenever lastSurfaceWidth or cropOffsetX no longer match it.
     */
    private int surfaceWidth;
    private int surfaceHeight;

    /**
     * Raw frame size as setVideoSize received it, before the per-layout doubling or halving.
     * setVideoOrientation rebuilds videoWidth and videoHeight from it on every layout change.
     */
    private int pendingWidth;

    private int pendingHeight;

    int touchState;

    private int videoDegree = 0;

    /**
     * Called at the end of handleDoubleTap on the touch thread, except when layout 9 returns early
     * to end a pinch zoom.
     */
    private DoubleClickListener doubleClickListener;

    /**
     * Sent as VideoScaleMode. drawFrame rebuilds the ortho projection on the next frame after this
     * differs from appliedScaleMode.
     */
    private int scaleMode;
    /**
     * This initializer also assigns scaleMode. Instance initializers run in text order, and
     * appliedScaleMode's initializer further down assigns scaleMode again from DEFAULT_SCALE_MODE;
     * both values are 0.
     */
    private int initialScaleMode = scaleMode = DISPLAY_MODE_DEFAULT;

    /**
     * Layout number. It goes to the shader as VideoOrientation and VideoOrientationvertex, and it
     * selects the branch in every touch handler and in drawFrame's ratio choice.
     */
    private int videoOrientation = VIDEO_MODE_DEFAULT;

    /**
     * Double-tap zoom of the left or right picture, sent as bIsDoubleClickLeft and
     * bIsDoubleClickRight. handleDoubleTap toggles them, a zoom-out pinch in layout 9 clears them,
     * and setVideoOrientation resets them.
     */
    private boolean doubleClickLeft = false;
    private boolean doubleClickRight = false;

    /**
     * setVideoOrientation clears these flags together when the layout changes. getUpDownScaleRatio
     * reads cropEnabled and cropActive for layout 3, and horizontalFitted, horizontalFilled,
     * pinchDownActive and bottomCropped for layouts 1 and 2.
     */
    private boolean cropEnabled = false;
    private boolean cropActive = false;
    private boolean horizontalFitted = false;
    private boolean pinchDownActive = false;
    private boolean horizontalFilled = false;
    private boolean bottomCropped = false;
    private boolean bottomZoneActive = false;
    private boolean centerCropped = false;
    private boolean fitWidth = false;
    private boolean fitHeight = false;
    private boolean splitActive = false;

    /**
     * In the outer class these are the left and right zone sizes, sent as fResizeScaleLeft and
     * fResizeScaleRight. VideoRenderer declares its own scaleX and scaleY, so inside the renderer
     * the bare names mean its projection extents, and these must be reached through
     * CommonVideoView.this.
     */
    private float scaleX = 1;
    private float scaleY = 1;

    /**
     * Divisors in getUpDownScaleRatio: a value of 0.5 reports a zoom of 2. setVideoOrientation
     * resets them to 1 together with the other zone sizes.
     */
    private float horizontalScaleX = 1;
    private float horizontalScaleY = 1;

    private float bottomZoneScale = 1;

    private float midZoneScale = 1;

    private float scaleY2 = 1;

    /**
     * Centre of the crop window, as fractions of the surface, for layouts 4, 5, 10 and 11.
     * drawFrame turns it into the fsalve_* bounds the shader tests each pixel against.
     */
    private float focusX = CommonVideoView.fDownPtX;
    private float focusY = CommonVideoView.fDownPtY;

    /**
     * rotationDelta is the y offset set by setVideoDisplayYPos. rotationAngle is the working value
     * that vertical drags move, limited to ±maxYPos (4) in handleTouchMove. getRenderState turns
     * rotationAngle into a vertical translation and snaps it back to rotationDelta at scale 1.
     */
    float rotationDelta = 0;
    float rotationAngle = 0;
    float maxYPos = 4;

    /**
     * Receives the edge direction from handleTouchMove: 8, 2, 1 or 4.
     */
    private NotifyListener notifyListener;

    /**
     * While true, onDrawFrame runs takeScreenShot after each draw. takeScreenShot clears the flag
     * once it has read the pixels, but returns without clearing it when auxCounter is 0, so the
     * request then stays pending frame after frame.
     */
    private boolean playing = false;

    /**
     * Set by setVideoSize when the new size differs from the stored, layout-adjusted one.
     */
    private boolean sizeChanged = false;

    /**
     * Capture size overrides for takeScreenShot. 0 on one side means that side follows the video's
     * ratio; 0 on both means the video size is used.
     */
    private int forcedWidth = 0;
    private int forcedHeight = 0;

    private float[] clearColor = {0f, 0f, 0f};

    /**
     * Finger spacing in pixels at the last pinch step. onTouchEvent divides each two-finger move's
     * spacing by it.
     */
    private float baseScale;
    private int displayEffectType = 0;

    /**
     * Guards the setters and the pan handlers of layouts 4, 5, 10 and 11 against each other.
     * drawFrame reads the same fields on the GL thread without taking it.
     */
    private Object frameLock = new Object();

    /**
     * Left zone focus, as fractions of the surface width and height (the double-tap or first pinch
     * point).
     */
    private float leftZoneX;
    private float leftZoneY;

    /**
     * Last single-finger position in view pixels, or the remaining finger after one of two lifts.
     * It anchors handleZoomStep's zone choice and is the start point onScroll passes to
     * handleTouchMove.
     */
    private float lastTouchX;
    private float lastTouchY;

    private float lastTouchX2;
    private float lastTouchY2;

    /**
     * Right zone focus, sent as fDoubleClickXRight and fDoubleClickYRight. In layouts 3 and 6 a
     * drag keeps endX at 0.5 or above, inside the right picture.
     */
    private float endX;
    private float endY;

    private float pinchDownX;
    private float pinchDownY;

    /**
     * Focus of the lower picture in layouts 1 and 2. Its y range depends on the layout: 0..0.5 in
     * MODE_CROP, where it is stored offset by -0.5, and 0.5..1 in MODE_ORIGINAL.
     */
    private float bottomZoneX;
    private float bottomZoneY;

    private float pinchDistance;

    private GestureDetector gestureDetector;

    /**
     * The y of the lower-third focus in MODE_THREE_ZONE_VERTICAL, kept between 2/3 and 1.
     */
    private float distortionH;
    private double[] transformMatrix;

    /**
     * Single-finger gestures. onTouchEvent feeds the detector only while exactly one pointer is
     * down, so two-finger pinches never reach these callbacks.
     */
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Double-tap position in view pixels; handleDoubleTap divides it by the stored surface
            // size itself.
            float x = e.getX();
            float y = e.getY();
            handleDoubleTap(x, y);
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // lastTouchX/Y still hold the previous event's position, because onTouchEvent updates
            // them only after the detector returns. Each call therefore passes just the movement
            // since the last event rather than since the scroll began.
            handleTouchMove(lastTouchX, lastTouchY, e2.getX(), e2.getY());
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A fling adds no movement beyond the scroll events that came before it.
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return super.onSingleTapConfirmed(e);
        }
    };

    float offsetX = 0;
    float offsetY = 0;
    float displayScale = 1;
    /**
     * 1 once onWindowChanged has seen positive surface and video sizes. At 0, touch handlers
     * return early, drawFrame skips drawing, and getRenderState retries onWindowChanged every
     * frame.
     */
    int hasSizeFlag = 0;
    int renderWidth = 0;
    int renderHeight = 0;
    /**
     * Video size as the current layout uses it: double width and half height for layout 3, half
     * height for 4 and 5, raw for the rest. The shader ratios, the capture and the crop heights
     * all read these.
     */
    int videoWidth = 0;
    int videoHeight = 0;
    int renderFlag = 0;
    float minZoom = 1;
    float maxZoom = 4;
    float zoomStepX = 2;
    float zoomStepY = 2;
    float zoomX = 1;
    float zoomY = 1;
    float zoomLevel = 1;
    float panX = 0;
    float panY = 0;

    float edgeMargin = 0.06f;
    float centerRatio = 0.5f;
    float minDelta = 0.01f;
    float quarterRatio = 0.25f;

    private boolean needsLayout = true;

    /**
     * Only the Context constructor is declared; inflating from XML needs a (Context, AttributeSet)
     * constructor, so the view has to be created in code.
     */
    public CommonVideoView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Distance between pointers 0 and 1 in pixels: 3 px apart in x and 4 px in y gives 5. Both
     * callers run only with two pointers down, since getX(1) needs a second pointer.
     */
    private float getFingerSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Returns false when any argument lies outside 0..1. It then treats (left, top) as the centre
     * of the region: a 0.2 by 0.2 region at (0.5, 0.5) spans 0.4 to 0.6 on each axis. The test is
     * strict, so a point on an edge, such as x = 0.4, counts as outside.
     */
    private boolean isPointInRegion(float x, float y, float left, float top, float width, float height) {
        if((x) > 1 || (x) < 0)return false;//(x, y)为点击的坐标。
        if((y) > 1 || (y) < 0)return false;//(left, top)代表区域的中心坐标。
        if(left > 1 || left < 0)return false;//(width, height)代表区域的宽与高。
        if(top > 1 || top < 0)return false;
        if(width < 0 || width > 1)return false;
        if(height < 0 || height > 1)return false;

        // right and bottom are computed from the centre before left and top are shifted to their
        // edges, so these two steps must stay in this order.
        float right = left + width / 2;
        float bottom = top + height / 2;

        left = left - width /2;
        top =top - height /2;


        // Clipping to the unit square makes a region near an edge shrink rather than extend past
        // it.
        if(left < 0) left = 0;

        if(top < 0) top = 0;


        if(right > 1) right = 1;

        if(bottom > 1) bottom = 1;


        if ( (x > left && x < right) && (y > top && y < bottom) ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shader sources for rebuildRenderer, which compiles getFragmentShader() +
     * getFragmentShader2() as a single fragment shader.
     */
    static String getVertexShader() {
        return vertexShaderSource;
    }

    static String getFragmentShader() {
        return fragmentShaderSource;
    }

    static String getFragmentShader2() {
        return fragmentShaderSource2;
    }

    private void initView(Context context) {
        Log.i(TAG, "init");
        this.context = context;
        // GLSurfaceView needs the client version set before setRenderer, and setRenderer called
        // before setRenderMode, which is the order used here.
        setEGLContextClientVersion(2);
        renderer = new VideoRenderer();
        setRenderer(renderer);
        // Continuous mode draws every frame on the GL thread whether or not requestRender is
        // called. New video frames and the zoom animation therefore show without extra calls.
        setRenderMode(RENDERMODE_CONTINUOUSLY);
        // With an Activity context, the display size starts as a square of the screen width, e.g.
        // 1080x1080. onSurfaceChanged later overwrites it with the real surface size.
        if (getContext() instanceof Activity) {
            DisplayMetrics dm = new DisplayMetrics();
            Activity activity = (Activity) getContext();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            int height = width;
            setDisplaySize(width, height);
        }
        // The detector takes single-finger events from onTouchEvent and reports double taps and
        // scrolls to gestureListener.
        gestureDetector = new GestureDetector(context,gestureListener);
    }

    /**
     * Reports renderEnabled, which is also the flag setTouchMoveEnabled writes and
     * isTouchMoveEnabled reads.
     */
    public boolean isRenderEnabled() {
        return renderEnabled;
    }

    /**
     * Double-tap switch: handleDoubleTap returns at once while it is false.
     */
    private boolean doubleClickEnabled = true;

    /**
     * surfaceReady is the pinch switch (setTouchPinchEnabled, checked by handleZoomStep).
     * renderEnabled is the drag switch (setTouchMoveEnabled, checked by handleTouchMove).
     */
    private boolean surfaceReady = true;
    private boolean renderEnabled = true;

    /**
     * Only stores the size. The next getRenderState sees it differs from lastSurfaceWidth and
     * cropOffsetX and recomputes the projection scales. onSurfaceChanged overwrites it with the
     * actual surface size.
     */
    public void setDisplaySize(int width, int height) {
        Log.i(TAG, "setDisplay width: " + width + ", height: " + height);
        surfaceWidth = width;
        surfaceHeight = height;
    }


    /**
     * drawFrame keeps only arrays of exactly 13 values. Any other length, like null itself, is
     * replaced by null, which resets the texture transform to identity and releases the overlay
     * drawer.
     */
    public boolean setDistortionParams(double[] param) {
        Log.i(TAG, "setDistortionParam param: " + param);
        synchronized (frameLock) {
            // The array is stored as passed; drawFrame takes it up when the reference changes, so
            // later writes into the same array are not seen. The log prints the array reference,
            // not its values. Always returns true.
            pendingTransform = param;
        }

        return true;
    }

    /**
     * Takes effect on the next frame. getRenderState copies the value into frameIndex and picks
     * the texture coordinates for 0, 90, 180 or 270; any other value keeps the current coordinates
     * but still reruns onWindowChanged. Always returns true.
     */
    public boolean setVideoDegree(int degree) {
        Log.i(TAG, "setVideoDegree degree: " + degree);
        synchronized (frameLock) {
            pendingMode = degree;
        }

        return true;
    }

    /**
     * Rejects offsets beyond ±4, the same limit as maxYPos, so 4.5 returns false and changes
     * nothing. An accepted value goes into both rotationDelta and rotationAngle; drags then move
     * only rotationAngle.
     */
    public boolean setVideoDisplayYPos(float yPos) {
        Log.i(TAG, "setVideoDisPlayYPos YPos: " + yPos);
        if (Math.abs(yPos) > 4.0f) {
            return false;
        }
        synchronized (frameLock) {
            rotationDelta = yPos;
            rotationAngle = yPos;
        }

        return true;
    }

    /**
     * Returns false and resets nothing when the layout is unchanged, so repeating the current
     * value keeps any zoom in place. Returns true after a switch.
     */
    public boolean setVideoOrientation(int orientation) {
        Log.i(TAG, "setVideoOrientation : " + orientation);
        synchronized (frameLock) {
            int oldOrientation = videoOrientation;
            if (oldOrientation != orientation) {
                // Leaving a layout clears its double-tap and zoom flags so the new layout starts
                // unzoomed. leftZoneEnabled, rightZoneEnabled and the crop and third-zone flags
                // that handleZoomStep sets are not part of this reset.
                doubleClickLeft = false;
                doubleClickRight = false;
                cropEnabled = false;
                cropActive = false;
                pinchDownActive = false;
                horizontalFitted = false;
                bottomCropped = false;
                horizontalFilled = false;
                splitActive = false;
                fitHeight = false;
                if (oldOrientation != orientation) {
                    horizontalScaleX = 1;
                    horizontalScaleY = 1;
                    scaleX = 1;
                    scaleY = 1;
                    scaleY2 = 1;
                    midZoneScale = 1;
                    bottomZoneScale = 1;
                }
                videoOrientation = orientation;
                // videoWidth and videoHeight are rebuilt from the raw size for the new layout. A
                // 1920x1080 source becomes 3840x540 for layout 3, 1920x540 for 4 and 5, and stays
                // 1920x1080 otherwise.
                if (orientation == VIDEO_MODE_FAT) {
                    videoWidth = pendingWidth * 2;
                    videoHeight = pendingHeight / 2;
                } else if (orientation != VIDEO_MODE_FAT_DEFAULT && orientation != VIDEO_MODE_CORRECT) {
                    if (orientation != VIDEO_MODE_STANDARDING && orientation != VIDEO_MODE_STANDARD_2V2L) {
                        videoWidth = pendingWidth;
                        videoHeight = pendingHeight;
                    } else {
                        // Layouts 10 and 11 start with the crop window at fdiffx, fdiffy, the
                        // middle of the surface.
                        focusX = fdiffx;
                        focusY = fdiffy;
                        videoWidth = pendingWidth;
                        videoHeight = pendingHeight;
                    }
                } else {
                    videoWidth = pendingWidth;
                    videoHeight = pendingHeight / 2;
                    // Layouts 4 and 5 start with the crop window at fDownPtX, fDownPtY.
                    focusX = fDownPtX;
                    focusY = fDownPtY;
                }
                return true;
            }
        }

        return false;
    }

    /**
     * Stores the decoder's frame size and derives the layout size from it. hasSizeFlag drops to 0
     * only when the aspect ratio changes after a projection already exists; this makes the next
     * getRenderState rerun onWindowChanged for new projection scales.
     */
    public void setVideoSize(int width, int height) {
        Log.i(TAG, "setVideoWidthHeight videoWidth: " + width + ", videoHeight: " + height + ", videoOrientation: " + videoOrientation);

        // The comparison is against the layout-adjusted size. In layout 3, a repeated 1920x1080
        // therefore differs from the stored 3840x540 and sets sizeChanged again.
        if (width != videoWidth || height != videoHeight) {
            sizeChanged = true;
        }

        // Ratios are compared by cross-multiplying. Going from 1920x1080 to 1280x720 gives
        // 1920*720 = 1080*1280 = 1382400, the same ratio, so nothing forces a rescale.
        if (videoHeight != 0 && height != 0 && videoWidth * height != videoHeight * width && hasSizeFlag == 1) {
            synchronized (frameLock) {
                videoWidth = width;
                videoHeight = height;
                pendingWidth = width;
                pendingHeight = height;

                // Same per-layout doubling and halving as setVideoOrientation; the two places must
                // agree, or a size update would undo the layout's size.
                if ((videoOrientation == VIDEO_MODE_FAT)) {
                    videoWidth = width * 2;
                    videoHeight = height / 2;
                } else if (videoOrientation == VIDEO_MODE_FAT_DEFAULT || videoOrientation == VIDEO_MODE_CORRECT) {
                    videoWidth = width;
                    videoHeight = height / 2;
                }

                // Forces getRenderState to call onWindowChanged on the next frame, because the
                // projection scales were built for the old ratio.
                hasSizeFlag = 0;

            }
        } else {
            // This branch stores the size without forcing a rescale. It covers a first size, a
            // zero height, an unchanged ratio, or a projection that does not exist yet.
            synchronized (frameLock) {
                videoWidth = width;
                videoHeight = height;
                pendingWidth = width;
                pendingHeight = height;

                if ((videoOrientation == VIDEO_MODE_FAT)) {
                    videoWidth = width * 2;
                    videoHeight = height / 2;
                } else if (videoOrientation == VIDEO_MODE_FAT_DEFAULT || videoOrientation == VIDEO_MODE_CORRECT) {
                    videoWidth = width;
                    videoHeight = height / 2;
                }

            }
        }
    }

    /**
     * Releases the overlay drawer and the SurfaceTexture through the renderer on the calling
     * thread, then drops the renderer. A second call finds it null and does nothing.
     */
    public void release() {
        if (renderer != null) {
            renderer.releaseResources();
            renderer = null;
        }

    }

    public float getDisplayScale() {
        return displayScale;
    }

    public interface VideoEventListener {
    }

    /**
     * Called with this view after a double tap has been handled.
     */
    public interface DoubleClickListener {
        void onDoubleClick(View v);
    }

    /**
     * onNotify receives the edge direction from handleTouchMove: 8 for a rightward drag at the
     * limit, 2 leftward, 1 downward, 4 upward.
     */
    public interface NotifyListener {
        void onNotify(int event);
    }


    // Modes for video
    public static int MODE_ORIGINAL = 1;
    /**
     * The same layout numbers under the names the touch code uses. MODE_CROP 2, MODE_ZOOM_SPLIT 3,
     * MODE_PAN_LEFT_RIGHT 4, MODE_PAN_PAIR 5 and MODE_ZOOM_SPLIT_ALT 6 share values with
     * VIDEO_MODE_FULL, FAT, FAT_DEFAULT, CORRECT and BACK, so a check under either name matches.
     */
    public static int MODE_CROP = 2;
    /**
     * In layouts 3 and 6, a double tap or a pinch zooms the left or right picture on its own.
     */
    public static int MODE_ZOOM_SPLIT = 3;
    /**
     * Layouts 4 and 5 swap on a double tap, and a drag moves the 0.3 crop window.
     */
    public static int MODE_PAN_LEFT_RIGHT = 4;
    public static int MODE_PAN_PAIR = 5;
    public static int MODE_ZOOM_SPLIT_ALT = 6;
    /**
     * Layout 9 has an upper zone down to 0.545 of the height and lower-left and lower-right zones,
     * each with its own zoom.
     */
    public static int MODE_THREE_ZONE = 9;
    /**
     * Layouts 10 and 11 swap on a double tap, which also recentres the focus at CROP_WIDTH,
     * CROP_HEIGHT (0.5, 0.5).
     */
    public static int MODE_PIVOT_A = 10;
    public static int MODE_PIVOT_B = 11;

    /**
     * Layout 12 splits the height into three zones, and each zone is zoomed by its own pinch.
     */
    public static int MODE_THREE_ZONE_VERTICAL = 12;
    /** A real three-channel merged picture: portrait (scaled tall) and landscape. */
    public static int LANDSCAPE_SCALE_Y = 13;
    /**
     * 14, 15 and 16 each show one third of the frame stretched to the full height; the shader
     * picks the third as VideoOrientation - 14. 18 has no shader branch and samples the frame
     * unchanged.
     */
    public static int ORIENTATION_MODE_M = 14;
    public static int ORIENTATION_MODE_N = 15;
    public static int ORIENTATION_MODE_O = 16;
    public static int ORIENTATION_MODE_P = 17;
    public static int ORIENTATION_MODE_Q = 18;

    /**
     * Crop window sizes as fractions of the surface: 0.3 for layouts 4 and 5, 0.5 for 10 and 11.
     * canMoveFocus and drawFrame both use them.
     */
    public static float BASE_CROP_WIDTH = 0.3f;
    public static float BASE_CROP_HEIGHT = 0.3f;

    public static float CROP_WIDTH = 0.5f;
    public static float CROP_HEIGHT = 0.5f;

    /**
     * Passed to canMoveFocus as the crop size in layouts 10 and 11, so the focus can move only
     * while it stays at least 0.25 from every edge.
     */
    public static float FOCUS_X = 0.5f;
    public static float FOCUS_Y = 0.5f;





    /**
     * Pinch-zoom flags of the left and right zones in layouts 3, 6 and 9. drawFrame sends them as
     * bIsTouchPinchLeft and bIsTouchPinchRight, and in layout 9 also as bIsDoubleClickLeft and
     * bIsDoubleClickRight.
     */
    private boolean leftZoneEnabled = false;
    private boolean rightZoneEnabled = false;

    /**
     * endX1, endY1 focus the upper picture in layouts 1, 2 and 9. upperThirdX, upperThirdY and
     * middleThirdX are the upper and middle third points in layout 12.
     */
    private float endX1;
    private float endY1;
    private float upperThirdX;
    private float upperThirdY;
    private float middleThirdX;


    /**
     * Per-zone zoom flags. handleZoomStep sets one when a pinch starts in its zone and clears it
     * when a zoom-out passes pinchThreshold. handleTouchMove pans a zone only while its flag is
     * set.
     */
    private boolean cropUpperZoomed = false;
    private boolean cropLowerZoomed = false;
    private boolean originalUpperZoomed = false;
    private boolean originalLowerZoomed = false;
    private boolean upperThirdZoomed = false;
    private boolean middleThirdZoomed = false;
    private boolean topZoneToggled = false;


    /**
     * Zone sizes as fractions, where smaller means more zoomed. A pinch starts a zone at
     * pinchThreshold (0.5) and then steps it by zoomStep, down to panThreshold (0.25).
     */
    private float upperScale = 1.0f;
    private float lowerScale = 1.0f;

    private float upperThirdScale = 1.0f;
    private float middleThirdScale = 1.0f;
    private float lowerThirdScale = 1.0f;


    /**
     * Whole-picture pan and zoom. getRenderState translates by panOffsetY in x and panOffsetX in
     * y; clampZoom keeps scale within minScale..maxScale.
     */
    float panOffsetX = 0;
    float panOffsetY = 0;
    float scale = 1;
    /**
     * Surface width and height as onWindowChanged last stored them. cropOffsetX holds the height,
     * and the touch handlers divide y positions by it.
     */
    int lastSurfaceWidth = 0;
    int cropOffsetX = 0;
    /**
     * A double tap inside the surface sets it. animateZoom runs the zoom while it is 1 and clears
     * it at the limit; a drag or a pinch also clears it to stop the animation.
     */
    int animating = 0; // 0 or 1 is animating

    /**
     * clampZoom recomputes both of these every frame from scale (scale - 1 when defaultScaleRatio
     * is 1), so the 2.0 holds only until the first frame.
     */
    float edgeThresholdX = 2.0f; // X margin around border
    float edgeThresholdY = 2.0f; // Y margin around border
    /**
     * pinchThreshold is the zone size when a pinch starts and the size above which the zone
     * closes. zoomStep is the change per pinch event, and panThreshold is the smallest zone size.
     */
    float pinchThreshold = 0.5f;
    float zoomStep = 0.01f;
    float panThreshold = 0.25f;


    /**
     * Runs on the touch thread from the gesture detector. A tap inside the surface starts the
     * whole-picture zoom animation; the layout then decides what else toggles. An early return in
     * layout 9 skips both the animation thread and the listener.
     */
    void handleDoubleTap(float posx, float posy) {
        Log.i("CommonVideoView", "OnDoubleClick1: posx=" +   posx + ",posy=" + posy + ",CurrMode: " + this.videoOrientation);

        if (!isDoubleClickEnabled()) {
            return;
        }

        if (this.hasSizeFlag == 0) {
            return; // Not updated yet no size yet
        }

        // Inside the surface, edges included, the tap arms animateZoom. From minScale it zooms in
        // to maxScale; from any larger scale it zooms back out to minScale.
        if (posx >=0 &&
                posx <=this.lastSurfaceWidth &&
                posy>=0 &&
                posy <=this.cropOffsetX) {
            this.animating = 1;
        }

        if (this.videoOrientation == MODE_ZOOM_SPLIT
                || this.videoOrientation == MODE_ZOOM_SPLIT_ALT) {

            // Tap x as a fraction of the surface width, so 0.5 separates the left and right
            // pictures.
            float percentOfWindowWidth = posx / (this.lastSurfaceWidth * 1.0F);
            Log.i("CommonVideoView", "OnDoubleClick2: posx=" + posx + ",posy=" + posy);

            // A double tap ends any pinch zoom of either zone before the double-tap state is
            // changed.
            this.leftZoneEnabled = false;
            this.rightZoneEnabled = false;
            // With no double-tap zoom on, the tapped side zooms with a 0.15 window centred at the
            // tap. With one already on, any double tap clears both.
            if ((!this.doubleClickLeft) && (!this.doubleClickRight)) {
                if (percentOfWindowWidth < 0.5D) {
                    this.doubleClickLeft = (!this.doubleClickLeft);
                    this.leftZoneX = (posx / (this.lastSurfaceWidth * 1.0F));
                    this.leftZoneY = (posy / (this.cropOffsetX * 1.0F));
                    this.scaleX = 0.15F;
                } else {
                    this.doubleClickRight = (!this.doubleClickRight);
                    this.endX = (posx / (this.lastSurfaceWidth * 1.0F));
                    this.endY = (posy / (this.cropOffsetX * 1.0F));
                    this.scaleY = 0.15F;
                }
            } else {
                this.doubleClickLeft = false;
                this.doubleClickRight = false;
            }
        }
         else if (this.videoOrientation == MODE_PAN_PAIR
                || this.videoOrientation == MODE_PAN_LEFT_RIGHT) {
            // Layouts 4 and 5 swap by direct assignment, without setVideoOrientation's resets.
            // Sizes still match, because setVideoOrientation gives both the same width and half
            // height.
            Log.i("CommonVideoView", "OnDoubleClick3: cur : " + this.videoOrientation);
            if (this.videoOrientation == MODE_PAN_PAIR) {
                this.videoOrientation = MODE_PAN_LEFT_RIGHT;
            } else {
                this.videoOrientation = MODE_PAN_PAIR;
            }
        } else if (this.videoOrientation == MODE_PIVOT_A
                || this.videoOrientation == MODE_PIVOT_B) {
            // 10 and 11 swap the same way, since both use the raw size, and the crop window
            // returns to 0.5, 0.5.
            Log.i("CommonVideoView", "OnDoubleClick3: cur : " + this.videoOrientation);
            if (this.videoOrientation == MODE_PIVOT_A) {
                this.videoOrientation = MODE_PIVOT_B;
            } else {
                this.videoOrientation = MODE_PIVOT_A;
            }

            this.focusX = CommonVideoView.CROP_WIDTH;
            this.focusY = CommonVideoView.CROP_HEIGHT;
        } else if(this.videoOrientation == MODE_THREE_ZONE) {
            // Layout 9 splits at 0.545 of the height. The shader splits at 1.09 times
            // textureHalfHight, which is 0.545 when that value is 0.5.
            float percentOfWindowWidth =(float) (posx / (float)(this.lastSurfaceWidth * 1.0F));
            float percentOfWindowHeight =(float) (posy / (float)(this.cropOffsetX * 1.0F));

            if(percentOfWindowHeight < 0.545) {
                // A double tap on a pinch-zoomed top zone only ends the pinch, and returns before
                // the animation thread and the listener.
                if(this.fitHeight) {
                    this.fitHeight = false;
                    return;
                }

                this.topZoneToggled = (!this.topZoneToggled);
                this.endX1 = percentOfWindowWidth;
                // The y is divided by 1.2, so a tap at 0.3 of the height stores 0.25.
                this.endY1 = percentOfWindowHeight / 1.2f;
                this.upperScale = this.pinchThreshold;
            }
            else {
                if(percentOfWindowWidth < 0.5) {
                    // Likewise for the lower-left zone: a double tap there first ends its pinch
                    // zoom and does nothing more.
                    if(this.leftZoneEnabled) {
                        this.leftZoneEnabled = false;
                        return;
                    }

                    this.doubleClickLeft = (!this.doubleClickLeft);
                    this.leftZoneX = (percentOfWindowWidth);
                    this.leftZoneY = (percentOfWindowHeight / 1.2f);
                    this.scaleX = 0.15f;
                }
                else {
                    if(this.rightZoneEnabled) {
                        this.rightZoneEnabled = false;
                        return;
                    }

                    this.doubleClickRight = (!this.doubleClickRight);
                    this.endX = (percentOfWindowWidth);
                    this.endY = (percentOfWindowHeight / 1.2f);
                    this.scaleY = 0.15f;
                }
            }
        }

        // Calls requestRender every 20 ms while animating is 1. animateZoom, a drag or a pinch
        // sets it to 0, which ends the loop. If this tap did not set animating, the thread exits
        // at once; every double tap that reaches here starts its own thread.
        new Thread(
                new Runnable() {
                    public void run() {
                        while(animating == 1) {
                            requestRender();
                            try {
                                Thread.sleep(20);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
        ).start();

        // Notified after the layout state has changed, on the thread that ran the gesture
        // detector.
        if (this.doubleClickListener != null) {
            this.doubleClickListener.onDoubleClick(this);
        }
    }

     /**
      * Handles one scroll step from onScroll. (oldX, oldY) is the previous finger position and
      * (newX, newY) the current one, in view pixels. It pans the whole picture, reports edges, and
      * then moves the focus of the zone under the finger for the current layout.
      */
     void handleTouchMove(final float oldX, final float oldY, final float newX, final float newY) {
        if (!isTouchMoveEnabled()) {
            return;
        }

        if (this.hasSizeFlag == 0) {
            return; // Not updated yet no size yet
        }

        // Step in pixels since the last event; positive deltaX is rightward and positive deltaY
        // downward.
        float deltaX = newX - oldX;
        float deltaY = newY - oldY;

        // Whole-picture panning counts only while the finger is inside the surface.
        if (newX >0 && newX<= this.lastSurfaceWidth
            && newY>0 && newY<=this.cropOffsetX) {

            // With a y offset set and the picture zoomed, vertical drags also move rotationAngle
            // by 0.001 per pixel times scale, kept within ±maxYPos.
            if(Math.abs(this.rotationAngle) > 0.001
                && Math.abs(this.scale - 1.0) > 0.001) {
                this.rotationAngle = (float)(this.rotationAngle - (deltaY * 0.001 * this.scale));

                if(this.rotationAngle> this.maxYPos) {
                    this.rotationAngle = this.maxYPos;
                }
                else if(this.rotationAngle < this.maxYPos * -1) {
                    this.rotationAngle = this.maxYPos * -1;
                }
            }

            // Pan speed grows with zoom: at scale 2, a 100 px rightward drag adds 0.2 to
            // panOffsetY. Nothing is clamped here; clampZoom pulls the values back on the next
            // frame.
            this.panOffsetX = (float)(this.panOffsetX - (deltaY * 0.001 * this.scale));
            this.panOffsetY = (float)(this.panOffsetY + (deltaX * 0.001 * this.scale));

            int direction = 0;
            // More than 0.4 px of movement, summed over both axes, stops a running double-tap
            // zoom.
            if((Math.abs(deltaX)
                    + Math.abs(deltaY)) > ((float)0.4))
            {
                this.animating = 0;
            }

            // Once the pan reaches an edge, report the direction and redraw
            if(this.panOffsetY <= -edgeThresholdX ||
                this.panOffsetY >= edgeThresholdX ||
                this.panOffsetX <= -edgeThresholdY ||
                this.panOffsetX >= edgeThresholdY) {
                // The dominant axis picks the direction. At scale 1, clampZoom makes
                // edgeThresholdX 0, so any mostly rightward drag lifts panOffsetY above 0 and
                // reports 8 at once.
                if (this.panOffsetY >= edgeThresholdX && deltaX > 0.0
                    && Math.abs(deltaX) > Math.abs(deltaY)) {
                    direction = 8;
                } else if (this.panOffsetY <= -edgeThresholdX && deltaX < 0.0
                        && Math.abs(deltaX) > Math.abs(deltaY)) {
                    direction = 2;
                } else if (this.panOffsetX <= -edgeThresholdY && deltaY > 0.0
                        && Math.abs(deltaX) < Math.abs(deltaY)) {
                    direction = 1;
                } else if (this.panOffsetX >= edgeThresholdY && deltaY < 0.0
                        && Math.abs(deltaX) < Math.abs(deltaY)) {
                    direction = 4;
                }

                if (this.notifyListener != null) {
                    if (direction != 0) {
                        Log.e("CommonVideoView", "OnTouchMove reached edge:" + direction);
                        this.notifyListener.onNotify(direction);
                    }
                }

                // Extra redraw request; the view already renders continuously.
                requestRender();
            }
        }

        Log.i("CommonVideoView", "OnTouchMove, params: " + this.videoOrientation + "，status：" + this.originalLowerZoomed + "," + this.originalUpperZoomed);
        // Layout 2: the finger's half picks the zone. The focus moves against the drag so the
        // picture follows the finger: dragging 108 px right on a 1080 px surface lowers the focus
        // x by 0.1.
        if (this.videoOrientation == MODE_CROP) {
            int width = this.lastSurfaceWidth;
            int height = this.cropOffsetX;
            float percent = newY / (height * 1.0F);

            if (percent > 0.5D) {
                if (this.cropLowerZoomed) {
                    this.bottomZoneX -= deltaX / (width * 1.0F);
                    this.bottomZoneY -= deltaY / (height * 1.0F);
                    // The crop layout keeps the lower focus y in 0..0.5 and the upper one in
                    // 0.5..1, the same offsets handleZoomStep gives them (y - 0.5 and y + 0.5).
                    if (this.bottomZoneY < 0.0F) {
                        this.bottomZoneY = 0.0F;
                    }
                    if (this.bottomZoneY > 0.5F) {
                        this.bottomZoneY = 0.5F;
                    }
                    if (this.bottomZoneX > 1.0D) {
                        this.bottomZoneX = 1.0F;
                    }
                    if (this.bottomZoneX < 0.0D) {
                        this.bottomZoneX = 0.0F;
                    }
                    Log.i("CommonVideoView", "OnTouchMove,m_bIsTouchPinchDown_Slave_Down_Up, status: "  + this.bottomZoneX + "," + this.bottomZoneY + ",resize:" + this.lowerScale);
                }
            } else if (this.cropUpperZoomed) {
                this.endX1 -= deltaX / (width * 1.0F);
                this.endY1 -= deltaY / (height * 1.0F);
                if (this.endY1 < 0.5D) {
                    this.endY1 = 0.5F;
                }
                if (this.endY1 > 1.0D) {
                    this.endY1 = 1.0F;
                }
                if (this.endX1 > 1.0D) {
                    this.endX1 = 1.0F;
                }
                if (this.endX1 < 0.0D) {
                    this.endX1 = 0.0F;
                }
                Log.i("CommonVideoView", "OnTouchMove,m_bIsTouchPinchUp_Slave_Down_Up, status: "  + this.endX1 + "," + this.endY1 + ",resize:" + this.upperScale);
            }
        } else if (this.videoOrientation == MODE_THREE_ZONE_VERTICAL) {
            // Layout 12: the zone comes from thirds of the finger y. The lower third pans
            // scaleFactorB and distortionH while fitWidth is set, the middle pans middleThirdX and
            // scaleFactorA, and the upper pans upperThirdX and upperThirdY. Each y stays inside
            // its own third.
            int height = this.cropOffsetX;
            float percentH = newY / (height * 1.0F);

            if(percentH > 0.6666667f) {
                if(this.fitWidth) {
                    this.scaleFactorB -= deltaX / (this.lastSurfaceWidth * 1.0F);
                    this.distortionH -= deltaY / (height * 1.0F);
                    if (this.distortionH < 0.6666667F) {
                        this.distortionH = 0.6666667F;
                    }
                    if (this.distortionH > 1.0D) {
                        this.distortionH = 1.0F;
                    }
                    if (this.scaleFactorB > 1.0D) {
                        this.scaleFactorB = 1.0F;
                    }
                    if (this.scaleFactorB < 0.0D) {
                        this.scaleFactorB = 0.0F;
                    }
                }
            } else if (percentH > 0.33333334F) {
                if (this.middleThirdZoomed) {
                    this.middleThirdX -= deltaX / (this.lastSurfaceWidth * 1.0F);
                    this.scaleFactorA -= deltaY / (height * 1.0F);
                    if (this.scaleFactorA < 0.33333334F) {
                        this.scaleFactorA = 0.33333334F;
                    }
                    if (this.scaleFactorA > 0.6666667F) {
                        this.scaleFactorA = 0.6666667F;
                    }
                    if (this.middleThirdX > 1.0D) {
                        this.middleThirdX = 1.0F;
                    }
                    if (this.middleThirdX < 0.0D) {
                        this.middleThirdX = 0.0F;
                    }
                }
            } else if (this.upperThirdZoomed) {
                this.upperThirdX -= deltaX / (this.lastSurfaceWidth * 1.0F);
                this.upperThirdY -= deltaY / (height * 1.0F);
                if (this.upperThirdY > 0.33333334F) {
                    this.upperThirdY = 0.33333334F;
                }
                if (this.upperThirdY < 0.0D) {
                    this.upperThirdY = 0.0F;
                }
                if (this.upperThirdX > 1.0D) {
                    this.upperThirdX = 1.0F;
                }
                if (this.upperThirdX < 0.0D) {
                    this.upperThirdX = 0.0F;
                }
            }
            Log.i("CommonVideoView", "VIDEOORIENTATION_SLAVE_UP_DOWN, params: " + this.endX1 + "," + this.endY1);
        } else if (this.videoOrientation == MODE_ORIGINAL) {
            // Layout 1 keeps the raw y: the lower focus stays in 0.5..1 and the upper in 0..0.5,
            // the halves they were pinched in.
            int width = this.lastSurfaceWidth;
            int height = this.cropOffsetX;
            if (newY / (height * 1.0F) > 0.5D) {
                if (this.originalLowerZoomed) {
                    this.bottomZoneX -= deltaX / (width * 1.0F);
                    this.bottomZoneY -= deltaY / (height * 1.0F);
                    if (this.bottomZoneY < 0.5D) {
                        this.bottomZoneY = 0.5F;
                    }
                    if (this.bottomZoneY > 1.0D) {
                        this.bottomZoneY = 1.0F;
                    }
                    if (this.bottomZoneX > 1.0D) {
                        this.bottomZoneX = 1.0F;
                    }
                    if (this.bottomZoneX < 0.0D) {
                        this.bottomZoneX = 0.0F;
                    }
                }
            } else if (this.originalUpperZoomed) {
                this.endX1 -= deltaX / (width * 1.0F);
                this.endY1 -= deltaY / (height * 1.0F);
                if (this.endY1 > 0.5D) {
                    this.endY1 = 0.5F;
                }
                if (this.endY1 < 0.0D) {
                    this.endY1 = 0.0F;
                }
                if (this.endX1 > 1.0D) {
                    this.endX1 = 1.0F;
                }
                if (this.endX1 < 0.0D) {
                    this.endX1 = 0.0F;
                }
            }
            Log.i("CommonVideoView", "VIDEOORIENTATION_SLAVE_UP_DOWN, params: " + this.endX1 + "," + this.endY1);
        } else if (this.videoOrientation == MODE_ZOOM_SPLIT
                || this.videoOrientation == MODE_ZOOM_SPLIT_ALT) {
            // In layouts 3 and 6, a zone pans only while no double-tap zoom is on and the zone has
            // been pinch-zoomed. The right focus x stays in the right half, 0.5..1.
            if (!this.doubleClickRight && !this.doubleClickLeft) {
                int width = this.lastSurfaceWidth;
                int height = this.cropOffsetX;
                if (newX / (width * 1.0F) < 0.5D) {
                    if (this.leftZoneEnabled) {
                        this.leftZoneX -= deltaX / (width * 1.0F);
                        this.leftZoneY -= deltaY / (height * 1.0F);
                        if (this.leftZoneX < 0.0D) {
                            this.leftZoneX = 0.0F;
                        }
                        if (this.leftZoneX > 1.0D) {
                            this.leftZoneX = 1.0F;
                        }
                        if (this.leftZoneY < 0.0D) {
                            this.leftZoneY = 0.0F;
                        }
                        if (this.leftZoneY > 1.0D) {
                            this.leftZoneY = 1.0F;
                        }
                    }
                } else if (this.rightZoneEnabled) {
                    this.endX -= deltaX / (width * 1.0F);
                    this.endY -= deltaY / (height * 1.0F);
                    if (this.endX < 0.5D) {
                        this.endX = 0.5F;
                    }
                    if (this.endX > 1.0D) {
                        this.endX = 1.0F;
                    }
                    if (this.endY < 0.0D) {
                        this.endY = 0.0F;
                    }
                    if (this.endY > 1.0D) {
                        this.endY = 1.0F;
                    }
                }
            }
        } else if (this.videoOrientation == MODE_PAN_LEFT_RIGHT
                || this.videoOrientation == MODE_PAN_PAIR) {
            // Layouts 4 and 5 move the crop window centre to the previous finger position rather
            // than by the drag. From x = 0.1 the 0.3 window would start at -0.05, so canMoveFocus
            // refuses and the focus stays where it was.
            synchronized (this.frameLock) {
                float xp = oldX / (this.lastSurfaceWidth * 1.0F);
                float yp = oldY / (this.cropOffsetX * 1.0F);
                if (canMoveFocus(xp, yp, this.focusX, this.focusY, BASE_CROP_WIDTH, BASE_CROP_HEIGHT)) {
                    this.focusX = xp;
                    this.focusY = yp;
                }
            }
        } else if (this.videoOrientation == MODE_PIVOT_A
                || this.videoOrientation == MODE_PIVOT_B) {
            // Same for layouts 10 and 11 with a 0.5 window: the centre must stay 0.25 from every
            // edge.
            synchronized (this.frameLock) {
                float xp = oldX / (this.lastSurfaceWidth * 1.0F);
                float yp = oldY / (this.cropOffsetX * 1.0F);
                if (canMoveFocus(xp, yp, this.focusX, this.focusY, FOCUS_X, FOCUS_Y)) {
                    this.focusX = xp;
                    this.focusY = yp;
                }
            }
        } else if (this.videoOrientation == MODE_THREE_ZONE) {
            // Layout 9: the top zone pans while it is pinch-zoomed or double-tapped. The
            // lower-left and lower-right foci move without a flag check, and each stays in its
            // quarter (x in 0..0.5 or 0.5..1, y in 0.5..1).
            int width = this.lastSurfaceWidth;
            float percentW = newX / (width * 1.0F);
            int height = this.cropOffsetX;
            if (newY / (height * 1.0F) < 0.5D) {
                if (this.fitHeight || this.topZoneToggled) {
                    this.endX1 -= deltaX / (width * 1.0F);
                    this.endY1 -= deltaY / (height * 1.0F);
                    if (this.endX1 < 0.0F) {
                        this.endX1 = 0.0F;
                    }
                    if (this.endX1 > 1.0F) {
                        this.endX1 = 1.0F;
                    }
                    if (this.endY1 < 0.0F) {
                        this.endY1 = 0.0F;
                    }
                    if (this.endY1 > 0.5F) {
                        this.endY1 = 0.5F;
                    }
                }
            } else if (percentW < 0.5D) {
                this.leftZoneX -= deltaX / (width * 1.0F);
                this.leftZoneY -= deltaY / (height * 1.0F);
                if (this.leftZoneX < 0.0D) {
                    this.leftZoneX = 0.0F;
                }
                if (this.leftZoneX > 0.5F) {
                    this.leftZoneX = 0.5F;
                }
                if (this.leftZoneY < 0.5F) {
                    this.leftZoneY = 0.5F;
                }
                if (this.leftZoneY > 1.0D) {
                    this.leftZoneY = 1.0F;
                }
            } else {
                this.endX -= deltaX / (width * 1.0F);
                this.endY -= deltaY / (height * 1.0F);
                if (this.endX < 0.5D) {
                    this.endX = 0.5F;
                }
                if (this.endX > 1.0F) {
                    this.endX = 1.0F;
                }
                if (this.endY < 0.5F) {
                    this.endY = 0.5F;
                }
                if (this.endY > 1.0D) {
                    this.endY = 1.0F;
                }
            }
        }
    }

    /**
     * One pinch step from onTouchEvent. A zoomFactor above 1 means the fingers spread (zoom in); 1
     * or below zooms out. Each call moves the whole-picture scale by 0.15 and the zone under
     * lastTouchX/Y by zoomStep.
     */
    void handleZoomStep(float zoomFactor) {
        if (!surfaceReady) {
            return;
        }

        if (this.hasSizeFlag == 0) {
            return; // Not updated yet no size yet
        }

        // keepPosition turns false when a zone starts zooming, so the zoom centre moves to the touch point
        boolean keepPositionAfterZoom = false;
        // A pinch ends any double-tap zoom animation, so the two never fight over scale.
        this.animating = 0;

        // A fixed step, not proportional to the spread: three zoom-in events take scale from 1 to
        // 1.45. clampZoom keeps it within minScale..maxScale on the next frame.
        if (zoomFactor > 1.0f) {
            this.scale += 0.15f;
        } else {
            // zoom out
            if (zoomFactor <= 1.0f) {
                this.scale -= 0.15f;
            }
        }

        boolean keepPosition = true;
        // In layout 3, the scale step above has already been applied when an active double-tap
        // zoom makes this return.
        if (this.videoOrientation == MODE_ZOOM_SPLIT) {
            float xp = this.lastTouchX / (this.lastSurfaceWidth * 1.0F);
            float yp = this.lastTouchY / (this.cropOffsetX * 1.0F);
            if (this.doubleClickLeft || this.doubleClickRight) {
                return;
            }

            if (xp < 0.5D) { // Left side
                // The first step in a zone arms it at pinchThreshold (0.5). Later steps of the
                // same pinch find it armed and leave its focus where it was.
                if (!this.leftZoneEnabled) {
                    this.scaleX = pinchThreshold;
                    this.leftZoneEnabled = true;
                    keepPosition = false;
                }

                // Zoom in shrinks the window by 0.01 per event, down to panThreshold: 25 events
                // take it from 0.5 to 0.25.
                if (zoomFactor > 1.0f) { // zoom in
                    this.scaleX -= zoomStep;
                    if (this.scaleX < panThreshold) {
                        this.scaleX = panThreshold;
                    }
                } else {
                    this.scaleX += zoomStep;
                    this.doubleClickLeft = false;
                    if (this.scaleX > pinchThreshold) {
                        this.leftZoneEnabled = false;
                    }
                }

                if (!keepPosition) {
                    this.leftZoneX = xp;
                    this.leftZoneY = yp;
                }
            } else { // Right side
                // A zoom-out on an unzoomed right zone arms it at 0.5, adds 0.01 to reach 0.51,
                // clamps back to 0.5 and disarms it, all in the same call. Only the new focus
                // point remains.
                if (!this.rightZoneEnabled) {
                    this.scaleY = pinchThreshold;
                    this.rightZoneEnabled = true;
                    keepPosition = false;
                }

                if (zoomFactor > 1.0f) { // zoom in
                    this.scaleY -= zoomStep;
                    if (this.scaleY < panThreshold) {
                        this.scaleY = panThreshold;
                    }
                } else {
                    this.scaleY += zoomStep;
                    if (this.scaleY > pinchThreshold) {
                        this.scaleY = pinchThreshold;
                        this.rightZoneEnabled = false;
                    }
                }

                if (!keepPosition) {
                    this.endX = xp;
                    this.endY = yp;
                }
            }
        } else if (this.videoOrientation == MODE_CROP) {
            float xp = this.lastTouchX / (this.lastSurfaceWidth * 1.0F);
            float yp = this.lastTouchY / (this.cropOffsetX * 1.0F);
            if (yp > 0.5D) { // Lower half
                if (!this.cropLowerZoomed) {
                    this.cropLowerZoomed = true;
                    this.lowerScale = pinchThreshold;
                    keepPosition = false;
                }

                if (zoomFactor > 1.0f) { // zoom in
                    this.lowerScale -= zoomStep;
                    if (this.lowerScale < panThreshold) {
                        this.lowerScale = panThreshold;
                    }
                } else {
                    this.lowerScale += zoomStep;
                    if (this.lowerScale > pinchThreshold) {
                        this.lowerScale = pinchThreshold;
                        this.cropLowerZoomed = false;
                    }
                }

                if (!keepPosition) {
                    this.bottomZoneX = xp;
                    this.bottomZoneY = yp - 0.5F;
                }
            } else { // Upper half
                if (!this.cropUpperZoomed) {
                    this.cropUpperZoomed = true;
                    this.upperScale = pinchThreshold;
                    keepPosition = false;
                }

                if (zoomFactor > 1.0f) { // zoom in
                    this.upperScale -= zoomStep;
                    if (this.upperScale < panThreshold) {
                        this.upperScale = panThreshold;
                    }
                } else {
                    this.upperScale += zoomStep;
                    if (this.upperScale > pinchThreshold) {
                        this.upperScale = pinchThreshold;
                        this.cropUpperZoomed = false;
                    }
                }

                if (!keepPosition) {
                    this.endX1 = xp;
                    this.endY1 = yp + 0.5F;
                }
            }
        } else if (this.videoOrientation == MODE_THREE_ZONE_VERTICAL) {
            // Layout 12 moves the focus to the touch point when a zone starts and also when a
            // zoom-out closes it, because keepPositionAfterZoom is left false on both paths.
            // Mid-pinch steps copy keepPosition (true) and keep the focus.
            float xp = this.lastTouchX / (this.lastSurfaceWidth * 1.0F);
            float yp = this.lastTouchY / (this.cropOffsetX * 1.0F);
            if (yp > 0.6666667F) { // Lower third
                if (!this.fitWidth) {
                    this.fitWidth = true;
                    this.lowerThirdScale = pinchThreshold;
                    keepPosition = false;
                }

                if (zoomFactor > 1.0f) { // zoom in
                    this.lowerThirdScale -= zoomStep;
                    if (this.lowerThirdScale < panThreshold) {
                        this.lowerThirdScale = panThreshold;
                    }
                    keepPositionAfterZoom = keepPosition;
                } else {
                    this.lowerThirdScale += zoomStep;
                    if (this.lowerThirdScale > pinchThreshold) {
                        this.lowerThirdScale = pinchThreshold;
                        this.fitWidth = false;
                    } else {
                        keepPositionAfterZoom = keepPosition;
                    }
                }

                if (!keepPositionAfterZoom) {
                    this.scaleFactorB = xp;
                    this.distortionH = yp;
                }
            } else if (yp > 0.33333334F) { // Middle third
                if (!this.middleThirdZoomed) {
                    this.middleThirdZoomed = true;
                    this.middleThirdScale = pinchThreshold;
                    keepPosition = false;
                }

                if (zoomFactor > 1.0f) { // zoom in
                    this.middleThirdScale -= zoomStep;
                    if (this.middleThirdScale < panThreshold) {
                        this.middleThirdScale = panThreshold;
                    }
                    keepPositionAfterZoom = keepPosition;
                } else {
                    this.middleThirdScale += zoomStep;
                    if (this.middleThirdScale > pinchThreshold) {
                        this.middleThirdScale = pinchThreshold;
                        this.middleThirdZoomed = false;
                    } else {
                        keepPositionAfterZoom = keepPosition;
                    }
                }

                if (!keepPositionAfterZoom) {
                    this.middleThirdX = xp;
                    this.scaleFactorA = yp;
                }
            } else { // Upper third
                if (!this.upperThirdZoomed) {
                    this.upperThirdZoomed = true;
                    this.upperThirdScale = pinchThreshold;
                    keepPosition = false;
                }

                if (zoomFactor > 1.0f) { // zoom in
                    this.upperThirdScale -= zoomStep;
                    if (this.upperThirdScale < panThreshold) {
                        this.upperThirdScale = panThreshold;
                    }
                    keepPositionAfterZoom = keepPosition;
                } else {
                    this.upperThirdScale += zoomStep;
                    if (this.upperThirdScale > pinchThreshold) {
                        this.upperThirdScale = pinchThreshold;
                        this.upperThirdZoomed = false;
                    } else {
                        keepPositionAfterZoom = keepPosition;
                    }
                }

                if (!keepPositionAfterZoom) {
                    this.upperThirdX = xp;
                    this.upperThirdY = yp;
                }
            }
        } else if (this.videoOrientation == MODE_ORIGINAL) {
            // Layout 1 works like the crop layout but keeps the raw y, so lower foci are 0.5..1
            // and upper foci 0..0.5.
            float xp = this.lastTouchX / (this.lastSurfaceWidth * 1.0F);
            float yp = this.lastTouchY / (this.cropOffsetX * 1.0F);
            if (yp > 0.5D) { // Lower half
                if (!this.originalLowerZoomed) {
                    this.originalLowerZoomed = true;
                    this.lowerScale = pinchThreshold;
                    keepPosition = false;
                }

                if (zoomFactor > 1.0f) { // zoom in
                    this.lowerScale -= zoomStep;
                    if (this.lowerScale < panThreshold) {
                        this.lowerScale = panThreshold;
                    }
                    keepPositionAfterZoom = keepPosition;
                } else {
                    this.lowerScale += zoomStep;
                    if (this.lowerScale > pinchThreshold) {
                        this.lowerScale = pinchThreshold;
                        this.originalLowerZoomed = false;
                    } else {
                        keepPositionAfterZoom = keepPosition;
                    }
                }

                if (!keepPositionAfterZoom) {
                    this.bottomZoneX = xp;
                    this.bottomZoneY = yp;
                }
            } else { // Upper half
                if (!this.originalUpperZoomed) {
                    this.originalUpperZoomed = true;
                    this.upperScale = pinchThreshold;
                    keepPosition = false;
                }

                if (zoomFactor > 1.0f) { // zoom in
                    this.upperScale -= zoomStep;
                    if (this.upperScale < panThreshold) {
                        this.upperScale = panThreshold;
                    }
                } else if ((this.upperScale += zoomStep) > pinchThreshold) {
                    this.originalUpperZoomed = false;
                }

                if (!keepPosition) {
                    this.endX1 = xp;
                    this.endY1 = yp;
                }
            }
        } else if (this.videoOrientation == MODE_THREE_ZONE) {
            // Layout 9: the top half uses fitHeight and, when it closes, also clears the
            // double-tap flag. The lower zones start at half of pinchThreshold (0.25) and stop at
            // half of panThreshold (0.125), which 13 zoom-in events reach.
            float xp = this.lastTouchX / (this.lastSurfaceWidth * 1.0F);
            float yp = this.lastTouchY / (this.cropOffsetX * 1.0F);
            if (yp < 0.5F) { // Upper half
                if (!this.fitHeight) {
                    this.fitHeight = true;
                    this.upperScale = pinchThreshold;
                    keepPosition = false;
                }

                if (zoomFactor > 1.0f) { // zoom in
                    this.upperScale -= zoomStep;
                    if (this.upperScale < panThreshold) {
                        this.upperScale = panThreshold;
                    }
                } else if ((this.upperScale += zoomStep) > pinchThreshold) {
                    this.fitHeight = false;
                    this.topZoneToggled = false;
                }

                if (!keepPosition) {
                    this.endX1 = xp;
                    this.endY1 = yp;
                }
            } else if (xp < 0.5F) { // Lower left
                if (!this.leftZoneEnabled) {
                    this.scaleX = pinchThreshold / 2.0F;
                    this.leftZoneEnabled = true;
                    keepPosition = false;
                }

                if (zoomFactor > 1.0f) { // zoom in
                    this.scaleX -= zoomStep;
                    if (this.scaleX < panThreshold / 2.0F) {
                        this.scaleX = panThreshold / 2.0F;
                    }
                } else {
                    this.scaleX += zoomStep;
                    // A zoom-out in this zone also ends its double-tap zoom.
                    this.doubleClickLeft = false;
                    if (this.scaleX > pinchThreshold / 2.0F) {
                        this.leftZoneEnabled = false;
                    }
                }

                if (!keepPosition) {
                    this.leftZoneX = xp;
                    this.leftZoneY = yp;
                }
            } else { // Lower right
                if (!this.rightZoneEnabled) {
                    this.scaleY = pinchThreshold / 2.0F;
                    this.rightZoneEnabled = true;
                    keepPosition = false;
                }

                if (zoomFactor > 1.0f) { // zoom in
                    this.scaleY -= zoomStep;
                    if (this.scaleY < panThreshold / 2.0F) {
                        this.scaleY = panThreshold / 2.0F;
                    }
                } else {
                    this.scaleY += zoomStep;
                    this.doubleClickRight = false;
                    if (this.scaleY > pinchThreshold / 2.0F) {
                        this.rightZoneEnabled = false;
                    }
                }

                if (!keepPosition) {
                    this.endX = xp;
                    this.endY = yp;
                }
            }
        }
    }


    private NotifyListener m_owner;
    private int currentMode = 0;
    /**
     * Background colour array from setBgColor, stored by reference.
     */
    private float[] m_effectBgColor = {0.0f, 0.0f, 0.0f};
    int m_SurfaceWidth = 0;
    /**
     * Zoom limits. clampZoom and animateZoom keep scale within minScale..maxScale, and
     * setMaxScaleRatio refuses a maximum below minScale.
     */
    float minScale = 1.0f;
    float maxScale = 4.0f;
    /**
     * Vertical pan limit factor in clampZoom; at 1 the vertical limit equals the horizontal one.
     */
    float defaultScaleRatio = 1.0f;
    /**
     * Touch switch: while it is false, onTouchEvent passes events to the default View handling.
     */
    private boolean layoutReady = true;



    public void setNotifyListener(NotifyListener notifyListener) {
        this.notifyListener = notifyListener;
    }

    /**
     * A new maximum applies from the next frame, when clampZoom lowers a larger current scale.
     * With scale 3, setMaxScaleRatio(2) brings it to 2.
     */
    public boolean setMaxScaleRatio(float ratio) {
        if (ratio < minScale) {
            Log.i("CommonVideoView", "SetMaxScaleRatio display scale ratio must >=" + minScale);
            return false;
        }
        maxScale = ratio;
        Log.i("CommonVideoView", "SetScaleRatio mMaxScaleRatio: " + maxScale);
        return true;
    }

    /**
     * Creates the OES texture and its SurfaceTexture on the first call and returns the same object
     * afterwards, until releaseResources. The GLES20 calls act on whatever GL context is current
     * on the calling thread; onSurfaceCreated makes the same call on the GL thread.
     */
    public SurfaceTexture getSurfaceTexture() {
        // 返回SurfaceTexture，用于播放视频
        return renderer.createSurfaceTexture();
    }

    public boolean getTouchEnabled() {
        return layoutReady;
    }

    /**
     * Accepts values up to maxScale, with a lower bound just under 1. For example, 0.5, and 4.5
     * with maxScale 4, are refused. 0.9999995 passes, and clampZoom raises it to minScale on the
     * next frame.
     */
    public boolean setScaleRatio(float ratio) {
        if (!(ratio > maxScale) && !(ratio < 0.9999990000000025)) {
            scale = ratio;
            Log.i("CommonVideoView", "SetScaleRatio mScaleRatio: " + scale);
            return true;
        }
        Log.i("CommonVideoView", "SetScaleRatio display scale ratio range:1.0-" + maxScale);
        return false;
    }

    /**
     * Consumes every event while touch is enabled. One finger goes to the gesture detector and
     * updates lastTouchX/Y, two fingers drive pinch zoom, and events with three or more pointers
     * change nothing.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!layoutReady) {
            return super.onTouchEvent(event);
        }
        int actionMasked = event.getActionMasked();
        int pointerCount = event.getPointerCount();
        if (pointerCount == 1) {
            // The detector runs before lastTouchX/Y are updated, so onScroll still sees the
            // previous position.
            gestureDetector.onTouchEvent(event);
        }
        if (pointerCount == 1) {
            if (actionMasked == MotionEvent.ACTION_DOWN || actionMasked == MotionEvent.ACTION_MOVE) {
                lastTouchX = event.getX();
                lastTouchY = event.getY();
            }
        } else if (pointerCount == 2) {
            if (actionMasked == MotionEvent.ACTION_MOVE) {
                event.getX(0);
                event.getX(1);
                event.getY(0);
                event.getY(1);
                // Ratio against the spacing at the last step. 200 px growing to 203 px gives
                // 1.015, one zoom-in step, and 203 becomes the new base, so a slow spread gives
                // one step per 1% change in spacing.
                float spacing = getFingerSpacing(event);
                float ratio = spacing / baseScale;
                // 双指距离变化超过1%时才缩放
                if (Math.abs(ratio - 1.0f) > 0.01) {
                    handleZoomStep(ratio);
                    baseScale = spacing;
                }
            } else if (actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
                // The second finger's arrival sets the base, so the first move compares with the
                // spacing at that moment.
                baseScale = getFingerSpacing(event);
            } else if (actionMasked == MotionEvent.ACTION_POINTER_UP) {
                // 抬起一根手指后，以剩下的手指为当前触点
                int pointerIndex = 0;
                // With two pointers, the remaining finger is index 1 when index 0 lifted and index
                // 0 otherwise. It becomes the pinch anchor and the start of the next scroll.
                if (event.getActionIndex() == 0) {
                    pointerIndex = 1;
                }
                lastTouchX = event.getX(pointerIndex);
                lastTouchY = event.getY(pointerIndex);
            }
        }
        return true;
    }

    public void setBgColor(float[] color) {
        m_effectBgColor = color;
    }

    /**
     * Type 1 turns on the shader's sharpen and contrast path from the next frame; other values
     * sample plainly.
     */
    public void setDisplayEffectType(int type) {
        Log.i("CommonVideoView", "setEffectType " + type);
        effectType = type;
    }

    public void setDoubleClickEnabled(boolean enabled) {
        doubleClickEnabled = enabled;
    }

    public void setOnDoubleClickListener(DoubleClickListener listener) {
        this.doubleClickListener = listener;
    }

    /**
     * drawFrame compares this with appliedScaleMode and, when they differ, rebuilds the ortho
     * projection on the next frame for MODE_FIT (1), MODE_FILL (2) or any other value.
     */
    public void setScaleMode(int mode) {
        Log.i("CommonVideoView", "setScaleMode from: " + scaleMode + ", to: " + mode);
        scaleMode = mode;
    }

    public void setTouchEnabled(boolean enabled) {
        layoutReady = enabled;
    }

    /**
     * Drag switch: handleTouchMove returns at once while it is false.
     */
    public void setTouchMoveEnabled(boolean enabled) {
        renderEnabled = enabled;
    }

    /**
     * Pinch switch: handleZoomStep returns at once while it is false.
     */
    public void setTouchPinchEnabled(boolean enabled) {
        surfaceReady = enabled;
    }

    /**
     * Zoom factor of the upper picture (def true) or the lower one (def false), as 1 / zone scale,
     * so a zone at 0.5 reports 2. Layouts 1 and 2 use horizontalScaleX/Y and layout 3 uses
     * scaleX/scaleY. Without a zoom flag, and for any other layout, it returns 1.
     */
    public float getUpDownScaleRatio(boolean def) {
        Log.i("CommonVideoView", "getUpDownScaleRatio : " + def + "videoOrient:" + videoOrientation + "status: " + horizontalFitted + "," + horizontalFilled + "," + pinchDownActive + "," + bottomCropped);

        if (videoOrientation == MODE_ORIGINAL || videoOrientation == MODE_CROP) {
            if (def) {
                if (horizontalFitted || horizontalFilled) {
                    return 1.0f / horizontalScaleX;
                }
            } else {
                if (pinchDownActive || bottomCropped) {
                    return 1.0f / horizontalScaleY;
                }
            }
        } else if (videoOrientation == MODE_ZOOM_SPLIT) {
            if (def) {
                if (cropEnabled || cropActive) {
                    return 1.0f / scaleX;
                }
            } else {
                if (cropEnabled || cropActive) {
                    return 1.0f / scaleY;
                }
            }
        }

        return 1.0f;
    }

    public boolean isDoubleClickEnabled() {
        return doubleClickEnabled;
    }

    public boolean isTouchMoveEnabled() {
        return renderEnabled;
    }

    public interface EmptyListener {
    }



    /**
     * Degree requested by setVideoDegree; getRenderState applies it when it differs from
     * frameIndex.
     */
    private int pendingMode = 0;
    /**
     * Direction of the double-tap zoom animation: -1 zooms out, 1 zooms in, 0 means not yet chosen
     * or finished.
     */
    int pendingDegree;
    /**
     * Ratio getRenderState compares with the video ratio when distortionProgram is set.
     */
    float scaleStepX = 1.0f;
    /**
     * Per-frame pan steps of the zoom-out animation: panOffset * 0.06 / (scale - minScale), so the
     * pan reaches 0 in the same number of frames as the scale reaches minScale.
     */
    float offsetYBase = 0.0f;
    float offsetXBase = 0.0f;
    /**
     * Zoom change per animation frame: 0.0625 * 0.96 = 0.06.
     */
    float touchThreshold = 0.0625f * 0.96f;




    /**
     * Scale modes for drawFrame's ortho projection; any other value, such as 0, takes its third
     * branch.
     */
    public static int MODE_FIT = 1;
    public static int MODE_FILL = 2;
    /** Neither fit nor fill: the video keeps its own orientation and scale (the players' landscape big view). */
    public static int ORIENTATION_DEFAULT = 0;
    /**
     * 7 and 8 each show one half of the frame in texture y, 7 the first half and 8 the second.
     * drawFrame gives both a video ratio of twice the width over the height.
     */
    public static int ORIENTATION_MODE_G = 7;
    public static int ORIENTATION_MODE_H = 8;
    private float middleTouchY;
    private float bottomTouchX;
    private float bottomTouchY;
    /**
     * Surface size from onSurfaceChanged, used for the viewport, the aspect ratios and the crop
     * heights.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * Receives captured frames from getFrameCapture on the GL thread.
     */
    private PlaybackListener listener;
    /**
     * Set by setDistortionParams; drawFrame applies it when the reference changes.
     */
    private double[] pendingTransform;
    /**
     * Points of the up and down pinch zones (layouts 1, 2 and 9) and of the top, middle and bottom
     * zones (layout 12). drawFrame sends them only while the matching flag below is set.
     */
    private float upTouchX;
    private float upTouchY;
    private float downTouchX;
    private float downTouchY;
    private float topTouchX;
    private float topTouchY;
    private float middleTouchX;
    private int status = 0;
    /**
     * Both fields start at the same default; updateFrameState sets this one to -1, so drawFrame
     * builds the projection on the next frame after each size update, and again whenever
     * scaleMode is changed to a different value.
     */
    private int appliedScaleMode = scaleMode = CommonVideoView.DEFAULT_SCALE_MODE;
    /**
     * Pinch flags that drawFrame turns into bIsTouchPinchUp and bIsTouchPinchDown and, for layout
     * 12, into bIsTouchPinchTop, Middle and Bottom.
     */
    private boolean upPinchLeft = false;
    private boolean downPinchLeft = false;
    private boolean upPinchRight = false;
    private boolean downPinchRight = false;
    private boolean topPinch = false;
    private boolean middlePinch = false;
    private boolean bottomPinch = false;
    private boolean threeZonePinchRight = false;
    private boolean threeZonePinchLeft = false;
    /**
     * Zone sizes sent as fResizeScaleDown, Up, Top, Middle and Bottom. The shader zooms by 1 / (2
     * * size), so 0.25 means double size and 0.5 means none.
     */
    private float leftResizeScale = 1.0F;
    private float rightResizeScale = 1.0F;
    private float upResizeScale = 1.0F;
    private float downResizeScale = 1.0F;
    private float topResizeScale = 1.0F;
    private float middleResizeScale = 1.0F;
    private float bottomResizeScale = 1.0F;
    private float cropCenterX = CommonVideoView.DEFAULT_CROP_CENTER_X;
    private float cropCenterY = CommonVideoView.DEFAULT_CROP_CENTER_Y;
    float renderOffset = 0.0F;
    /**
     * Set when the surface is created or resized. The next drawFrame rebuilds the program if
     * rebuildPending is set, refreshes the frame state, sets the viewport and then clears this
     * flag.
     */
    private boolean viewportDirty = false;
    private boolean rebuildPending = false;
    private int effectType = 0;
    /**
     * First nonzero surface size, kept after that; the overlay and the pivot crop height use it.
     */
    int displayWidth = 0;
    int displayHeight = 0;
    /**
     * Video size copied by updateFrameState. drawFrame's projection block needs both values above
     * 10.
     */
    int textureWidth = 0;
    int textureHeight = 0;
    /**
     * Written by drawFrame's projection block as the view's width over its height.
     */
    float viewAspect = 1.0F;
    float horizontalScale = 1.0F;
    float verticalScale = 1.0F;


    // ---- the defaults, the overlay size and the focus check the parts above use
    /** Neither MODE_FIT nor MODE_FILL: the first scale mode set always builds the projection. */
    public static int DEFAULT_SCALE_MODE = 0;
    /**
     * Starting values for cropCenterX and cropCenterY: the middle of the surface.
     */
    public static float DEFAULT_CROP_CENTER_X = 0.5f;
    public static float DEFAULT_CROP_CENTER_Y = 0.5f;
    /** The video's size, for the proportions of the small whole-frame overlay. */
    int[] overlaySize = {16, 9};

    /**
     * Whether the focus may move to (x, y): the crop window of the given size around it must stay
     * inside the picture (all values are fractions of the surface).
     */
    private boolean canMoveFocus(float x, float y, float focusX, float focusY, float cropWidth, float cropHeight) {
        // Example: x 0.9 with a 0.3 window reaches 1.05, so the move is refused; x 0.85 reaches
        // exactly 1 and is allowed.
        return x - cropWidth / 2 >= 0 && x + cropWidth / 2 <= 1 && y - cropHeight / 2 >= 0 && y + cropHeight / 2 <= 1;
    }

    /**
     * GL-thread side of the view. It owns the programs, buffers, texture and matrices, and reads
     * the outer view's fields afresh on every frame.
     */
    private class VideoRenderer implements GLSurfaceView.Renderer {

        FloatBuffer vertexBuffer;
        FloatBuffer horizontalVertices;
        private double[] scaleMatrixD;
        private int positionHandle;
        private int texCoordHandle;
        FloatBuffer texCoordBuffer;
        FloatBuffer texCoordBuffer2;
        protected FloatBuffer distortionBuffer;
        private int textureId = -1;
        SurfaceTexture surfaceTexture = null;
        private int programId = 0;
        /**
         * Used as a texture-coordinate transform. transformPoints applies it to texCoords and
         * overlayTexCoords, and applyMatrix fills it from the 13-value transform; it starts as
         * identity.
         */
        private float[] mvpMatrix = {1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f};
        // 顶点数据
        float[] vertexCoords = {
                // 顶点坐标 (x, y, z)
                -1.0f, -1.0f, 0.0f,  // 左下角
                1.0f, -1.0f, 0.0f,   // 右下角
                -1.0f, 1.0f, 0.0f,   // 左上角
                1.0f, 1.0f, 0.0f     // 右上角
        };

        // 原始纹理坐标
        private float[] texCoordsA = {
                0.0f, 0.0f,  // 左下
                1.0f, 0.0f,    // 右下
                0.0f, 1.0f, // 左上
                1.0f, 1.0f     // 右上
        };
        /**
         * Coordinate sets per video degree, chosen in getRenderState: texCoordsA for 0, texCoordsC
         * for 90, texCoordsB for 180, texCoordsD for 270. Each lists u, v for the vertices in
         * vertexCoords order: bottom left, bottom right, top left, top right.
         */
        private float[] texCoordsB = {
                0.0f, 1.0f,
                1.0f, 1.0f,
                0.0f, 0.0f,
                1.0f, 0.0f
        };

        private float[] texCoordsC = {
                1.0f, 1.0f,
                1.0f, 0.0f,
                0.0f, 1.0f,
                0.0f, 0.0f
        };
        private float[] texCoordsD = {
                0.0f, 0.0f,
                0.0f, 1.0f,
                1.0f, 0.0f,
                1.0f, 1.0f
        };

        /**
         * The set in use. drawFrame transforms it into texCoordBuffer every frame, so a degree
         * change shows without rebuilding buffers. Its third and fourth values (the bottom-right
         * vertex) give textureHalfWidth and textureHalfHight.
         */
        float[] texCoords = {
                0.0f, 0.0f,  // 左下
                1.0f, 0.0f, // 右下
                0.0f, 1.0f,    // 左上
                1.0f, 1.0f    // 右上
        };

        int frameCounter = 0;
        private int _distortionProgram = 0;
        private int _auxCounter = 0;
        ByteBuffer _pixelBuffer = null;
        /**
         * Capture quad positions as x, y pairs: top left, top right, bottom left, bottom right,
         * drawn as a triangle strip.
         */
        private final float[] fboVertices = {
                // 顶点坐标 (x, y)
                -1.0f, 1.0f,
                1.0f, 1.0f,

                -1.0f, -1.0f,
                1.0f, -1.0f,
        };
        private int _PositionAttr = 0;
        private int _TexCoordAttr = 0;
        private int _SamplerLocation = 0;
        int[] _FrameBuffers = new int[1];
        int[] _RenderBuffers = new int[1];
        private int _k1Handle = 0;
        private int _k2Handle = 0;
        private int _K1Handle = 0;
        private int _K2Handle = 0;
        private int _frameWidth = 0;
        private int _frameHeight = 0;
        private int _C1Handle = 0;
        private int _C2Handle = 0;
        private int _P1Handle = 0;
        private int _P2Handle = 0;
        private int _fxHandle = 0;
        private int left = 0;
        private int top = 0;
        private int[] ixTable = {332, 86, 6687, 3, 6730, 3, 7018, 5, 7061, 5, 7350, 6, 7393, 5, 7682, 6, 7725, 5, 8014, 6,
                8057, 5, 8346, 6, 8389, 5, 8678, 6, 8721, 5, 9010, 6, 9053, 5, 9342, 6, 9385, 5, 9674, 6, 9689, 7, 9717,
                5, 9730, 2, 9761, 3, 9772, 3, 9785, 3, 9805, 6, 9842, 6, 9863, 6, 9896, 7, 10006, 6, 10018, 14, 10049,
                5, 10060, 5, 10092, 5, 10103, 5, 10114, 7, 10133, 14, 10171, 12, 10192, 11, 10224, 14, 10338, 6, 10348,
                18, 10381, 5, 10392, 6, 10424, 5, 10435, 5, 10444, 9, 10463, 18, 10502, 15, 10522, 15, 10554, 18, 10670,
                6, 10678, 21, 10713, 5, 10724, 6, 10756, 5, 10767, 5, 10774, 11, 10793, 22, 10832, 18, 10853, 17, 10884,
                22, 11002, 6, 11009, 24, 11045, 5, 11056, 6, 11088, 5, 11099, 5, 11105, 12, 11124, 24, 11163, 20, 11184,
                19, 11215, 24, 11334, 32, 11377, 5, 11388, 6, 11420, 5, 11431, 16, 11455, 26, 11495, 41, 11546, 26,
                11666, 14, 11689, 10, 11709, 5, 11720, 6, 11752, 5, 11763, 13, 11786, 10, 11804, 10, 11826, 8, 11840,
                14, 11861, 8, 11877, 10, 11896, 8, 11998, 12, 12023, 8, 12041, 5, 12052, 6, 12084, 5, 12095, 11, 12117,
                8, 12139, 8, 12157, 7, 12174, 11, 12194, 7, 12209, 7, 12230, 6, 12330, 11, 12357, 7, 12373, 5, 12384, 6,
                12416, 5, 12427, 10, 12448, 8, 12472, 8, 12489, 7, 12507, 9, 12527, 7, 12541, 6, 12563, 4, 12662, 9,
                12690, 7, 12705, 5, 12716, 6, 12748, 5, 12759, 9, 12780, 7, 12805, 7, 12821, 6, 12840, 7, 12860, 6,
                12872, 6, 12994, 9, 13023, 6, 13037, 5, 13048, 6, 13080, 5, 13091, 8, 13111, 7, 13138, 7, 13152, 6,
                13172, 7, 13193, 5, 13204, 6, 13326, 8, 13355, 7, 13369, 5, 13380, 6, 13412, 5, 13423, 7, 13443, 6,
                13471, 6, 13484, 6, 13504, 6, 13525, 6, 13536, 6, 13658, 7, 13688, 6, 13701, 5, 13712, 6, 13744, 5,
                13755, 7, 13774, 7, 13803, 7, 13816, 6, 13837, 5, 13857, 6, 13868, 6, 13990, 7, 14021, 5, 14033, 5,
                14044, 6, 14076, 5, 14087, 6, 14106, 6, 14136, 6, 14148, 6, 14169, 5, 14189, 6, 14201, 6, 14322, 6,
                14353, 6, 14365, 5, 14376, 6, 14408, 5, 14419, 6, 14438, 6, 14468, 6, 14480, 6, 14501, 5, 14521, 6,
                14533, 7, 14654, 6, 14685, 6, 14697, 5, 14708, 6, 14740, 5, 14751, 6, 14770, 5, 14801, 5, 14812, 6,
                14833, 5, 14853, 6, 14865, 10, 14986, 6, 15017, 6, 15029, 5, 15040, 6, 15072, 5, 15083, 5, 15101, 6,
                15133, 5, 15144, 6, 15165, 5, 15185, 6, 15198, 20, 15318, 6, 15350, 5, 15361, 5, 15372, 6, 15404, 5,
                15415, 5, 15433, 6, 15465, 6, 15476, 6, 15497, 5, 15517, 6, 15531, 22, 15650, 6, 15682, 5, 15693, 5,
                15704, 6, 15736, 5, 15747, 5, 15765, 6, 15797, 6, 15808, 6, 15829, 5, 15849, 6, 15864, 22, 15982, 6,
                16014, 5, 16025, 5, 16036, 6, 16068, 5, 16079, 5, 16097, 6, 16129, 6, 16140, 6, 16161, 5, 16181, 6,
                16198, 21, 16314, 6, 16345, 6, 16357, 5, 16368, 6, 16399, 6, 16411, 5, 16429, 6, 16461, 6, 16472, 6,
                16493, 5, 16513, 6, 16532, 20, 16646, 6, 16677, 6, 16689, 5, 16700, 6, 16731, 6, 16743, 5, 16762, 5,
                16793, 6, 16804, 6, 16825, 5, 16845, 6, 16874, 11, 16978, 6, 17009, 6, 17021, 5, 17032, 6, 17063, 6,
                17075, 5, 17094, 6, 17124, 7, 17136, 6, 17157, 5, 17177, 6, 17210, 7, 17311, 6, 17341, 6, 17353, 5,
                17365, 6, 17395, 6, 17407, 5, 17426, 6, 17456, 7, 17468, 6, 17489, 5, 17509, 6, 17544, 6, 17643, 6,
                17672, 6, 17685, 5, 17697, 6, 17726, 6, 17739, 5, 17758, 6, 17788, 7, 17800, 6, 17821, 5, 17841, 6,
                17876, 6, 17975, 7, 18004, 6, 18017, 5, 18029, 7, 18058, 6, 18071, 5, 18091, 6, 18119, 8, 18132, 6,
                18153, 5, 18173, 6, 18208, 6, 18308, 6, 18335, 6, 18349, 5, 18362, 6, 18389, 6, 18403, 5, 18423, 7,
                18450, 9, 18464, 6, 18485, 5, 18505, 6, 18540, 6, 18640, 7, 18666, 7, 18681, 5, 18694, 7, 18720, 7,
                18735, 5, 18756, 7, 18781, 10, 18796, 6, 18817, 5, 18837, 6, 18872, 6, 18973, 7, 18997, 7, 19013, 5,
                19027, 7, 19051, 7, 19067, 5, 19088, 8, 19112, 11, 19128, 6, 19149, 5, 19169, 6, 19183, 4, 19203, 7,
                19306, 8, 19327, 9, 19345, 5, 19360, 8, 19381, 9, 19399, 5, 19421, 8, 19443, 12, 19460, 6, 19481, 5,
                19501, 6, 19514, 6, 19534, 7, 19638, 10, 19657, 10, 19677, 5, 19692, 10, 19711, 10, 19731, 5, 19754, 9,
                19773, 14, 19792, 6, 19813, 5, 19833, 6, 19846, 8, 19864, 9, 19971, 27, 20009, 5, 20025, 27, 20063, 5,
                20087, 32, 20124, 6, 20145, 5, 20165, 6, 20178, 26, 20304, 25, 20341, 5, 20358, 25, 20395, 5, 20420, 24,
                20445, 6, 20456, 6, 20477, 5, 20497, 6, 20511, 24, 20638, 21, 20673, 5, 20692, 21, 20727, 5, 20753, 22,
                20777, 6, 20788, 6, 20809, 5, 20829, 6, 20844, 22, 20971, 19, 21005, 5, 21025, 19, 21059, 5, 21087, 18,
                21109, 6, 21120, 6, 21141, 5, 21161, 6, 21178, 19, 21305, 15, 21337, 5, 21359, 15, 21391, 5, 21421, 14,
                21441, 5, 21452, 5, 21473, 5, 21493, 5, 21512, 14, 21640, 9, 21670, 3, 21694, 9, 21724, 3, 21756, 8,
                21774, 3, 21785, 4, 21806, 3, 21826, 3, 21847, 8, 0};

        private TextureDrawer mRenderer = null;

        private final float[] flippedTextureCoords = {
                // 原始纹理坐标
                0.0f, 0.0f,  // 左下
                1.0f, 0.0f, // 右下
                0.0f, 1.0f,    // 左上
                1.0f, 1.0f    // 右上
        };

        /**
         * Half-extents getRenderState passes to projection.setProjection.
         */
        private float projScaleX = 1.0f;
        private float projScaleY = 1.0f;
        private float viewScaleX = 1.0f;
        private float viewScaleY = 1.0f;
        float FRUSTUM_NEAR = 1.0f;         // Value of near vertex
        float FRUSTUM_FAR = 30.0f;

        /**
         * Zoom and pan matrix stack that getRenderState rebuilds every frame. onWindowChanged
         * creates it on the first valid size.
         */
        private GlMatrix projection = null;
        long lastFrameTime = 0;
        int mTexId = -1;

        /**
         * Pulls the focus in so the 0.5 crop window fits: focusX 0.9 would reach 1.15, so it
         * becomes 0.75.
         */
        private void clampFocusToCrop() {
            float left = focusX - CROP_WIDTH / 2;
            float right = focusX + CROP_WIDTH / 2;
            float top = focusY - CROP_HEIGHT / 2;
            float bottom = focusY + CROP_HEIGHT / 2;
            if (left < 0) {
                focusX = CROP_WIDTH / 2;
            }
            if (right > 1) {
                focusX = 1 - CROP_WIDTH / 2;
            }
            if (top < 0) {
                focusY = CROP_HEIGHT / 2;
            }
            if (bottom > 1) {
                focusY = 1 - CROP_HEIGHT / 2;
            }
        }

        /**
         * Same with the 0.3 window: focusY 0.1 would start at -0.05, so it becomes 0.15.
         */
        private void clampFocusToBase() {
            float left = focusX - BASE_CROP_WIDTH / 2;
            float right = focusX + BASE_CROP_WIDTH / 2;
            float top = focusY - BASE_CROP_HEIGHT / 2;
            float bottom = focusY + BASE_CROP_HEIGHT / 2;
            if (left < 0) {
                focusX = BASE_CROP_WIDTH / 2;
            }
            if (right > 1) {
                focusX = 1 - BASE_CROP_WIDTH / 2;
            }
            if (top < 0) {
                focusY = BASE_CROP_HEIGHT / 2;
            }
            if (bottom > 1) {
                focusY = 1 - BASE_CROP_HEIGHT / 2;
            }
        }

        /**
         * Builds texCoordBuffer2, the capture draw's texture coordinates, from the set in use when
         * the renderer was built. Later degree changes leave it as it is.
         */
        private void createBuffers(float[] vertexCoords, float[] texCoords) {

            Log.i("CommonVideoView", "CommonVideoView,Renderer createBuffers.");
            ByteBuffer bb2 = ByteBuffer.allocateDirect(
                    // (number of coordinate values * 4 bytes per float)
                    texCoords.length * 4);
            // use the device hardware's native byte order
            bb2.order(ByteOrder.nativeOrder());
            // create a floating point buffer from the ByteBuffer
            texCoordBuffer2 = bb2.asFloatBuffer();
            // add the coordinates to the FloatBuffer
            texCoordBuffer2.put(texCoords);
            // set the buffer to read the first coordinate
            texCoordBuffer2.position(0);


        }

        /**
         * Builds, once until releaseFboProgram, a program that copies the OES frame plus a
         * framebuffer with an RGBA texture of videoWidth x videoHeight. Returns -1 when
         * createProgram gives 0, otherwise 0.
         */
        private int createFboProgram() {
            if (_auxCounter == 0) {

                Log.i("CommonVideoView", "createFboProgram begin" + " m_VideoWidth:" + videoWidth + " m_VideoHeight:" + videoHeight);
                // The vertex shader passes vPosition through without a matrix. In layouts 9 to 11
                // the fragment shader stretches each side of the lower half by 1.25 in x: on the
                // right, x 0.52 samples 0.4 and x 1.0 samples 1.0; on the left, x 0.4 samples 0.5.
                // It then draws grey dividers across y 0.5 and down the lower middle.
                String vertexShaderCode = "#extension GL_OES_EGL_image_external : require"
                        + "\n"
                        +
                        "uniform mat4 uMVPMatrix ;\n" +
                        "attribute vec2 vPosition;\n" + // 顶点坐标
                        "attribute vec2 vTexCoordnate;\n" + // 纹理坐标
                        "varying vec2 texCoord;\n" + // 用于在片段着色器中传递纹理坐标
                        "void main() {\n" + // 顶点着色器程序
                        "  texCoord = vTexCoordnate;\n" + // 传递纹理坐标到片段着色器
                        "  gl_Position =  vec4 ( vPosition.x, vPosition.y, 0.0, 1.0 );\n" + // 输出顶点位置
                        "}";

                // FRAG_SHADER 用于在fbo中渲染
                String fragmentShaderCode = "#extension GL_OES_EGL_image_external : require"
                        + "\n"
                        + "precision mediump float;\n"
                        +

                        "uniform samplerExternalOES sTexture;\n" +
                        "uniform int VideoOrientation; \n" +
                        "varying vec2 texCoord;\n" + // 接收顶点着色器传递的纹理坐标
                        "void main() {\n" + // 片段着色器程序

                        "vec2 texCoord2 = vec2(texCoord.x,texCoord.y); \n" +


                        // 上下双视
                        "if((VideoOrientation == 9 || VideoOrientation == 10 || VideoOrientation == 11) && texCoord.y > 0.5)\n"
                        +
                        "{\n" +
                        "if (texCoord.x >= 0.5)\n" +
                        "{\n" +
                        "texCoord2 = vec2(0.4 + (texCoord.x-0.52)*1.25 , texCoord.y );\n" +
                        "gl_FragColor = texture2D(sTexture,texCoord2);\n" +
                        "}\n" +
                        "else" +
                        "\n{\n" +
                        "texCoord2 = vec2(texCoord.x *1.25, texCoord.y );\n" +
                        "gl_FragColor = texture2D(sTexture,texCoord2);\n" +
                        "}\n" +
                        "}" +

                        "\nelse\n{\n" +
                        "  gl_FragColor = texture2D(sTexture,texCoord);" +
                        "\n}\n" +

                        // 在视频中间绘制灰色分隔线
                        "if(VideoOrientation == 9 || VideoOrientation == 10 || VideoOrientation == 11)" + "\n{\n" +
                        "if(texCoord.y >  0.495 && texCoord.y <  0.505 ) \n" +
                        "gl_FragColor = vec4(0.453,0.453,0.453,1); \n" +
                        "if((texCoord.y > 0.5) && texCoord.x <  0.505 && texCoord.x > 0.495 ) \n" +
                        "gl_FragColor = vec4(0.453,0.453,0.453,1); \n" +
                        "}\n" +

                        "}";

                // 创建 滤镜着色器
                int program = PlaybackListener.createProgram(vertexShaderCode, fragmentShaderCode);
                // The program id also serves as the built flag: while it is non-zero,
                // createFboProgram does nothing.
                _auxCounter = program;
                if (program == 0) {
                    Log.i("CommonVideoView", "createFboProgram failed _FboProgram == 0 ");
                    return -1;
                }


                _PositionAttr = GLES20.glGetAttribLocation(program, "vPosition");
                _TexCoordAttr = GLES20.glGetAttribLocation(_auxCounter, "vTexCoordnate");
                _SamplerLocation = GLES20.glGetUniformLocation(_auxCounter, "sTexture");


                // The colour texture is sized to the video at creation and is not resized
                // afterwards.
                GLES20.glGenFramebuffers(1, _FrameBuffers, 0);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, _FrameBuffers[0]);
                // 生成纹理
                GLES20.glGenTextures(1, _RenderBuffers, 0);
                // 绑定纹理
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, _RenderBuffers[0]);

                // 设置纹理
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, videoWidth, videoHeight, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                // 设置纹理坐标s\t
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                // 将纹理附加到FBO
                GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, _RenderBuffers[0], 0);
                // 检查FBO状态
                GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);


                {
                    // Direct, native-order buffer holding fboVertices, the capture quad's
                    // positions.
                    ByteBuffer byteBuffer = ByteBuffer.allocateDirect(fboVertices.length * 4);
                    byteBuffer.order(ByteOrder.nativeOrder());
                    distortionBuffer = byteBuffer.asFloatBuffer();
                    distortionBuffer.put(fboVertices);
                    distortionBuffer.position(0);
                }
                Log.i("CommonVideoView", "createFboProgram end");

            }

            return 0;
        }

        /**
         * External OES texture that SurfaceTexture frames land in; samplerExternalOES in the
         * shaders reads it. This target accepts only nearest or linear filtering and clamp-to-edge
         * wrapping, which is what is set here.
         */
        private int createOesTexture()
        {
            int[] textures = new int[1];
            // 生成一个纹理
            GLES20.glGenTextures(1, textures, 0);
            GLES20.glBindTexture(   GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);

            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,GLES20.GL_TEXTURE_MIN_FILTER,GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,GLES20.GL_TEXTURE_MAG_FILTER,GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE); return textures[0];
        }

        /**
         * Deletes what createFboProgram made, if anything exists, then resets the id in every case
         * so the next createFboProgram builds afresh.
         */
        private void releaseFboProgram() {
            Log.i("CommonVideoView", "releaseFboProgram" + " begin");
            if (_auxCounter != 0) {
                GLES20.glDeleteTextures(1, _RenderBuffers, 0);
                GLES20.glDeleteFramebuffers(1, _FrameBuffers, 0);
                GLES20.glDeleteProgram(_auxCounter);
                if (_pixelBuffer != null) {
                    _pixelBuffer.clear();
                }
            }
            _auxCounter = 0;
            Log.i("CommonVideoView", "releaseFboProgram" + " end");
        }

    

        /**
         * Degree applied to texCoords last; getRenderState compares pendingMode with it.
         */
        int frameIndex = 0;

        /**
         * Non-zero switches getRenderState to the projection based on scaleStepX and the video
         * ratio.
         */
        private int distortionProgram = 0;

        /**
         * Program takeScreenShot draws with; 0 makes it skip the capture.
         */
        private int auxCounter = 0;
        ByteBuffer pixelBuffer = null;


        private int positionAttr = 0;
        private int texCoordAttr = 0;
        private int samplerLocation = 0;

        /**
         * Framebuffer the capture draws into before glReadPixels.
         */
        int[] framebufferIds = new int[1];

        /**
         * Projection half-extents from onWindowChanged. Inside this class they hide the outer
         * scaleX and scaleY, which are zone sizes.
         */
        private float scaleX = 1.0f;
        private float scaleY = 1.0f;
        /**
         * Near and far planes passed to projection.setProjection.
         */
        float nearPlane = 1.0f;
        float farPlane = 30.0f;

        int boundTextureId = -1;

        /**
         * Redraws the current frame with the capture program into framebufferIds[0] at the capture
         * size, reads the pixels into pixelBuffer, and hands them to getFrameCapture.
         */
        private void takeScreenShot() {
            if (auxCounter == 0) {
                return;
            }
            Log.i("CommonVideoView", "takeScreenShot  m_VideoWidth:" + videoWidth + " m_VideoHeight:" + videoHeight);

            GLES20.glUseProgram(auxCounter);

            // 根据强制宽高计算截图尺寸，只给一边时按视频比例算另一边
            int tempWidth = videoWidth;
            int tempHeight = videoHeight;
            // A 1920x1080 video with forcedWidth 960 gives 960x540. Integer division truncates, so
            // forcedWidth 1000 gives a height of 562.
            if ((forcedWidth != 0) && (forcedHeight != 0)) {
                tempWidth = forcedWidth;
                tempHeight = forcedHeight;
            } else if (forcedWidth != 0) {
                tempWidth = forcedWidth;
                tempHeight = videoHeight * forcedWidth / videoWidth;
            } else if (forcedHeight != 0) {
                tempWidth = videoWidth * forcedHeight / videoHeight;
                tempHeight = forcedHeight;
            }

            if (pixelBuffer != null) {
                pixelBuffer.clear();
            }
            // Four bytes per RGBA pixel, so 960x540 needs 2,073,600 bytes. A new buffer is
            // allocated on every capture.
            pixelBuffer = ByteBuffer.allocateDirect(tempWidth * tempHeight * 4);

            // The viewport matches the capture size so the whole frame lands inside the area read
            // back.
            GLES20.glViewport(0, 0, tempWidth, tempHeight);

            GLES20.glEnableVertexAttribArray(positionAttr);
            vertexBuffer.position(0);
            GLES20.glVertexAttribPointer(positionAttr, 2, GLES20.GL_FLOAT, false, 2 * 4, distortionBuffer);
            GLES20.glEnableVertexAttribArray(positionAttr);

            GLES20.glEnableVertexAttribArray(texCoordAttr);
            texCoordBuffer2.position(0);
            GLES20.glVertexAttribPointer(texCoordAttr, 2, GLES20.GL_FLOAT, false, 2 * 4, texCoordBuffer2);
            GLES20.glEnableVertexAttribArray(texCoordAttr);

            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            // Unit 0, matching the sampler value set below.
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);

            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferIds[0]);

            int videoOrientationLocation = GLES20.glGetUniformLocation(auxCounter, "VideoOrientation");
            GLES20.glUniform1i(videoOrientationLocation, videoOrientation);

            GLES20.glUniform1i(samplerLocation, 0);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

            pixelBuffer.position(0);
            Log.i("CommonVideoView", "takeScreenShot before glReadPixels");
            // Reads from the bound framebuffer, starting at its bottom-left corner.
            GLES20.glReadPixels(
                    0,
                    0,
                    tempWidth,
                    tempHeight,
                    GLES20.GL_RGBA,
                    GLES20.GL_UNSIGNED_BYTE,
                    pixelBuffer);
            Log.i("CommonVideoView", "takeScreenShot after glReadPixels");
            pixelBuffer.position(0);
            // Unbinding sends later drawing back to the window's default framebuffer.
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

            GLES20.glDisableVertexAttribArray(positionAttr);
            GLES20.glDisableVertexAttribArray(texCoordAttr);
            getFrameCapture();
            // Clearing playing ends the capture request after one frame.
            playing = false;
        }

        /**
         * Multiplies each (x, y) pair, as (x, y, 0, 1), by the matrix and keeps x and y without
         * dividing by w. With mvpMatrix[12] at 0.1, (1, 0) becomes (1.1, 0). A new output array is
         * allocated on every call.
         */
        private float[] transformPoints(float[] input, float[] matrix) {
            float[] output = new float[input.length];
            float[] vec = new float[4];
            for (int i = 0; i < input.length; i += 2) {
                Matrix.multiplyMV(vec, 0, matrix, 0, new float[]{input[i], input[i + 1], 0f, 1f}, 0);

                output[i] = vec[0];
                output[i + 1] = vec[1];
            }
            return output;
        }


        /**
         * Keeps scale within minScale..maxScale and the pan within what the zoom leaves. At scale
         * 2 and defaultScaleRatio 1, panOffsetY and panOffsetX both stay in -1..1; at scale 1 both
         * are pinned to 0. The limits set here are also the edges handleTouchMove reports.
         */
        void clampZoom() {
            if (scale < minScale) {
                scale = minScale;
            }
            if (scale > maxScale) {
                scale = maxScale;
            }

            edgeThresholdX = scale - 1.0f;
            if (panOffsetY < -edgeThresholdX) {
                panOffsetY = -edgeThresholdX;
            }
            if (panOffsetY > edgeThresholdX) {
                panOffsetY = edgeThresholdX;
            }
            // Below 1 / defaultScaleRatio there is no vertical room, so the limit is 0; above it,
            // the limit is scale * defaultScaleRatio - 1.
            if (scale < 1.0f / defaultScaleRatio) {
                edgeThresholdY = 1.0f - scale * defaultScaleRatio;
                edgeThresholdY = 0.0f;
            } else {
                edgeThresholdY = scale * defaultScaleRatio - 1.0f / defaultScaleRatio;
                edgeThresholdY = scale * defaultScaleRatio - 1.0f;
            }
            if (panOffsetX < -edgeThresholdY) {
                panOffsetX = -edgeThresholdY;
            }
            if (panOffsetX > edgeThresholdY) {
                panOffsetX = edgeThresholdY;
            }
        }

        /**
         * One frame of the double-tap zoom. The first frame picks the direction, then each frame
         * moves scale by 0.06 and the pan by its step until the limit. From scale 3 and panOffsetY
         * 0.6 it zooms out with a pan step of 0.018; on frame 34 the scale passes 1 and is set to
         * 1, and clampZoom then pins the pan to 0.
         */
        void animateZoom() {
            if (animating != 1) {
                return;
            }
            if (pendingDegree == 0) {
                if ((scale > minScale) && (scale <= maxScale)) {
                    pendingDegree = -1;
                    offsetYBase = (panOffsetY * touchThreshold) / (scale - minScale);
                    offsetXBase = (touchThreshold * panOffsetX) / (scale - minScale);
                }
            }
            // At or below minScale the animation zooms in instead, without moving the pan: going
            // from 1 to a maxScale of 4 takes about 50 frames.
            if ((pendingDegree == 0) && (scale <= minScale)) {
                pendingDegree = 1;
                offsetYBase = 0.0f;
                offsetXBase = 0.0f;
            }
            if (pendingDegree == 0) {
                return;
            }
            scale += touchThreshold * pendingDegree;
            panOffsetY += offsetYBase * pendingDegree;
            panOffsetX += offsetXBase * pendingDegree;
            if ((pendingDegree < 0) && (scale <= minScale)) {
                scale = minScale;
                animating = 0;
                pendingDegree = 0;
            } else if ((pendingDegree > 0) && (scale >= maxScale)) {
                scale = maxScale;
                animating = 0;
                pendingDegree = 0;
            }
        }

        // 视频按宽度铺满时，上下空白与视频半高之比
        float computeScale(int width, int height, int lastSurfaceWidth, int cropOffsetX) {
            // Returns 0 for any size below 1, and when the video is relatively taller than the
            // surface. A 1920x1080 video on a 1080x1920 surface fits to 607 px high (the int of
            // 607.5), leaves a margin of (1920 - 607) / 2 = 656 px, and returns 656 / 303.5 ≈
            // 2.16.
            if ((width < 1) || (height < 1) || (lastSurfaceWidth < 1) || (cropOffsetX < 1)) {
                return 0.0f;
            }
            float videoAspect = height * 1.0f / width;
            float surfaceAspect = cropOffsetX * 1.0f / lastSurfaceWidth;
            if (videoAspect > surfaceAspect) {
                return 0.0f;
            }
            int fittedHeight = (int) (lastSurfaceWidth * videoAspect);
            int margin = (cropOffsetX - fittedHeight) / 2;
            return (margin / (fittedHeight / 2.0f));
        }

        // 返回0表示矩阵已更新，返回1表示尺寸尚未就绪
        int getRenderState() {
            // Reruns the window setup when there is no size yet, when the surface size moved, or
            // when a new degree is pending.
            if (
                    (hasSizeFlag == 0) ||
                            (lastSurfaceWidth != surfaceWidth) ||
                            (cropOffsetX != surfaceHeight) ||
                            (frameIndex != pendingMode)
            ) {
                // 0x5a, 0xb4 and 0x10e are 90, 180 and 270; any other degree keeps the current
                // coordinates.
                if (frameIndex != pendingMode) {
                    frameIndex = pendingMode;
                    if (frameIndex == 0) {
                        texCoords = texCoordsA;
                    } else if (frameIndex == 0x5a) {
                        texCoords = texCoordsC;
                    } else if (frameIndex == 0xb4) {
                        texCoords = texCoordsB;
                    } else if (frameIndex == 0x10e) {
                        texCoords = texCoordsD;
                    }
                }
                // onWindowChanged runs even for a degree change alone, so every rotation also
                // refreshes the projection scales.
                onWindowChanged(surfaceWidth, surfaceHeight);
                if (hasSizeFlag == 0) return 1;
            }
            // With distortionProgram set, the projection extent comes from scaleStepX against the
            // video ratio instead of the window scales.
            if (distortionProgram != 0) {
                float videoRatio = videoWidth / (videoHeight * 0.83f);
                projScaleX = 1.0f;
                projScaleY = 1.0f;
                if (scaleStepX > videoRatio) {
                    projScaleX = scaleStepX / videoRatio;
                } else {
                    projScaleY = videoRatio / scaleStepX;
                }
                projection.setProjection(-projScaleX, projScaleX, -projScaleY, projScaleY, nearPlane, farPlane);
            } else {
                // These are the renderer's own scaleX and scaleY from onWindowChanged, not the
                // outer class's zone sizes.
                projScaleX = scaleX;
                projScaleY = scaleY;
                projection.setProjection(-projScaleX, projScaleX, -projScaleY, projScaleY, nearPlane, farPlane);
            }

            // This sequence runs every frame after animateZoom and clampZoom, so the translation
            // and scale use this frame's clamped values.
            if ((hasSizeFlag != 0) && (lastSurfaceWidth == surfaceWidth) && (cropOffsetX == surfaceHeight)) {
                animateZoom();
                clampZoom();
                projection.initStack();
                projection.pushMatrix();
                projection.setCamera(0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f);
                // With a y offset set, the vertical translation is rotationAngle times half the
                // blank ratio from computeScale: about 1.08 for the 2.16 example with
                // rotationAngle 1. The snap to rotationDelta at scale 1 happens after the offset
                // is computed, so it shows from the next frame. A vertical pan at scale 1 takes
                // precedence over the offset.
                if ((Math.abs(rotationDelta) > 0.001)) {
                    float blankRatio = computeScale(videoWidth, videoHeight, lastSurfaceWidth, cropOffsetX);
                    float rotationOffset = blankRatio * rotationAngle / 2.0f;
                    if (Math.abs(scale - 1.0f) < 0.001) {
                        rotationAngle = rotationDelta;
                    }
                    if ((Math.abs(panOffsetX) > 0.001) && (Math.abs(scale - 1.0f) < 0.001)) {
                        projection.translate(panOffsetY, panOffsetX, 0.0f);
                    } else {
                        projection.translate(panOffsetY, rotationOffset, 0.0f);
                    }

                } else {
                    projection.translate(panOffsetY, panOffsetX, 0.0f);
                }

                // In the call order, scale comes after the translation.
                projection.scale(scale, scale, 1.0f);

                return 0;
            }
            return 1;
        }

        /**
         * Creates the texture and the SurfaceTexture only when either is missing. releaseResources
         * resets both, so the next call makes new ones.
         */
        public SurfaceTexture createSurfaceTexture() {
            Log.i("CommonVideoView", "createSurfaceTexture.");
            if (-1 == textureId || surfaceTexture == null) {
                textureId = createOesTexture();
                surfaceTexture = new SurfaceTexture(textureId);
            }
            return surfaceTexture;
        }

    

        /**
         * Sized in rebuildRenderer to 12 and 8 floats, exactly what drawOverlay puts; a larger put
         * would throw BufferOverflowException.
         */
        FloatBuffer overlayVertexBuffer;
        FloatBuffer overlayTexBuffer;
        /**
         * The transform array drawFrame last passed to applyMatrix.
         */
        private double[] transformData;
        protected FloatBuffer extraBuffer;
        SurfaceTexture st = null;
        /**
         * When non-zero, drawFrame uses this program and its effect* handles in place of programId
         * and its handles.
         */
        private int effectProgramId = 0;
        private int secondaryProgramId = 0;
        private final float[] quadCoords = {-1.0F, 1.0F, 1.0F, 1.0F, -1.0F, -1.0F, 1.0F, -1.0F};
        private int frameBufferId = 0;
        private int renderBufferId = 0;
        private int frameTextureId = 0;
        int[] frameBuffers = new int[1];
        int[] frameTextures = new int[1];
        private int vertexShaderId = 0;
        private int fragmentShaderId = 0;
        private int effectVertexShaderId = 0;
        private int effectFragmentShaderId = 0;
        private int contrastHandle = 0;
        private int effectTypeHandle = 0;
        private int samplerHandle = 0;
        private int orientationHandle = 0;
        private int scaleModeHandle = 0;
        private int effectPositionHandle = 0;
        private int effectTexCoordHandle = 0;
        private int effectMatrixHandle = 0;
        private int effectUniformHandle = 0;
        /**
         * Created when a transform is set and released when it is cleared; drawFrame draws the
         * overlay only while it exists.
         */
        private TextureDrawer textureDrawer = null;
        private final float[] overlayTexCoords = {0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F};
        /**
         * Ortho half-extents from drawFrame's projection block.
         */
        private float orthoScaleX = 1.0F;
        private float orthoScaleY = 1.0F;
        /**
         * Overlay size factors; at 1 the overlay is one fifth of the quad's width.
         */
        private float overlayScaleX = 1.0F;
        private float overlayScaleY = 1.0F;
        float mnear = 1.0F;
        float mfar = 30.0F;
        /**
         * Projection drawFrame sends as uMVPMatrix; the vertex shader applies it only in layout 0.
         */
        private GlMatrix orthop = new GlMatrix();
        /**
         * Location of uMVPMatrix, looked up in rebuildRenderer.
         */
        int matrixHandle = -1;

        /**
         * Per-frame draw on the GL thread. It refreshes size-dependent state, applies a changed
         * transform, sets every uniform the shader reads, draws the quad, and draws the overlay
         * after it.
         */
        void drawFrame() {
            // Nothing is drawn this frame while sizes are missing.
            if (1 == getRenderState()) {
                return;
            }
            // Recompute the projection when the scale mode has changed
            if (CommonVideoView.this.viewWidth > 10 && CommonVideoView.this.viewHeight > 10) {
                // Example: a 1080x1920 view (0.5625) with 1920x1080 video (1.778). MODE_FIT gives
                // orthoScaleX = 0.5625 / 1.778 ≈ 0.316; scale mode 0 takes the third branch and
                // gives orthoScaleY ≈ 3.16; MODE_FILL leaves both at 1.
                if (CommonVideoView.this.textureWidth > 10 && CommonVideoView.this.textureHeight > 10
                        && CommonVideoView.this.appliedScaleMode != CommonVideoView.this.scaleMode) {
                    CommonVideoView.this.horizontalScale = 1.0F;
                    CommonVideoView.this.verticalScale = 1.0F;
                    CommonVideoView.this.viewAspect = (float) CommonVideoView.this.viewWidth / CommonVideoView.this.viewHeight;
                    float textureRatio = (float) CommonVideoView.this.textureWidth / CommonVideoView.this.textureHeight;
                    orthoScaleX = 1.0F;
                    orthoScaleY = 1.0F;
                    CommonVideoView.this.appliedScaleMode = CommonVideoView.this.scaleMode;
                    if (CommonVideoView.this.scaleMode == CommonVideoView.MODE_FIT) {
                        float screenRatio = CommonVideoView.this.viewAspect;
                        if (screenRatio > textureRatio) {
                            orthoScaleY = textureRatio / screenRatio;
                        } else {
                            orthoScaleX = screenRatio / textureRatio;
                        }
                    } else if (CommonVideoView.this.scaleMode != CommonVideoView.MODE_FILL) {
                        float screenRatio = CommonVideoView.this.viewAspect;
                        if (screenRatio > textureRatio) {
                            orthoScaleX = screenRatio / textureRatio;
                        } else {
                            orthoScaleY = textureRatio / screenRatio;
                        }
                    }
                    if (this.orthop == null) {
                        this.orthop = new GlMatrix();
                    }
                    GlMatrix projection = this.orthop;
                    float x1 = orthoScaleX;
                    float y1 = orthoScaleY;
                    projection.setOrtho(-x1, x1, -y1, y1, mnear, mfar);
                }
            }
            // Reference comparison, so a new array is applied once; writes into the same array are
            // not noticed.
            if (transformData != CommonVideoView.this.pendingTransform) {
                if (CommonVideoView.this.pendingTransform != null && CommonVideoView.this.pendingTransform.length != 13) {
                    CommonVideoView.this.pendingTransform = null;
                }
                applyMatrix(transformData = CommonVideoView.this.pendingTransform);
                // An overlay drawer is created when a transform arrives and released when the
                // transform is removed.
                if (transformData != null && textureDrawer == null) {
                    ensureTextureDrawer();
                }
                if (transformData == null) {
                    TextureDrawer drawer = textureDrawer;
                    if (drawer != null) {
                        drawer.release();
                        textureDrawer = null;
                    }
                }
            }
            // Runs once after each surface creation or resize.
            if (CommonVideoView.this.viewportDirty) {
                if (CommonVideoView.this.rebuildPending) {
                    rebuildRenderer();
                    CommonVideoView.this.rebuildPending = false;
                }
                // updateFrameState sets appliedScaleMode to -1. The projection block above has
                // already run this frame, so the new projection is built on the next one.
                updateFrameState();
                syncViewport();
                // The viewport returns to the full surface each time the surface changes.
                GLES20.glViewport(0, 0, CommonVideoView.this.viewWidth, CommonVideoView.this.viewHeight);
            }
            int effectProgram = this.effectProgramId;
            // All glUniform calls below apply to the program made current here.
            GLES20.glUseProgram(effectProgram == 0 ? programId : effectProgram);
            GLES20.glEnableVertexAttribArray(this.effectProgramId != 0 ? effectPositionHandle : positionHandle);
            // Each vertex has three floats, matching vertexCoords.
            GLES20.glVertexAttribPointer(this.effectProgramId != 0 ? effectPositionHandle : positionHandle, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer);
            GLES20.glEnableVertexAttribArray(this.effectProgramId != 0 ? effectTexCoordHandle : texCoordHandle);
            ((Buffer) texCoordBuffer).clear();
            float[] textureCoords = transformPoints(texCoords, this.mvpMatrix);
            texCoordBuffer.put(textureCoords);
            ((Buffer) texCoordBuffer).position(0);
            GLES20.glVertexAttribPointer(this.effectProgramId != 0 ? effectTexCoordHandle : texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
            // Half of the bottom-right vertex's transformed u and v. With texCoordsB and no
            // transform that vertex is (1, 1), giving 0.5 and 0.5. With texCoordsA it is (1, 0),
            // giving 0.5 and 0, and the shader's tmpHalfHight falls back to 0.5 below 0.0001.
            float cx = Math.abs(textureCoords[2] / 2.0F);
            float cy = Math.abs(textureCoords[3] / 2.0F);
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "textureHalfWidth"), cx);
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "textureHalfHight"), cy);
            // Any layout other than 0 makes the vertex shader skip uMVPMatrix.
            GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "VideoOrientationvertex"), CommonVideoView.this.videoOrientation);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "VideoOrientation"), CommonVideoView.this.videoOrientation);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "VideoScaleMode"), CommonVideoView.this.scaleMode);
            // Writes every left and right zone uniform first. The branches below overwrite some of
            // them, and the last write before the draw call is the one the shader sees.
            applyModeUniforms();
            // Crop window around the crop center, in texture coordinates
            float xStart = CommonVideoView.this.focusX - CommonVideoView.BASE_CROP_WIDTH / 2.0F;
            // With focusX 0.5 the window spans 0.35 to 0.65. For a 1920x1080 view and
            // aspectFactor 1, cropHeight = 1920 * 0.3 / 1080 ≈ 0.533, so with focusY 0.5 the
            // y range is about 0.233 to 0.767.
            float xEnd = CommonVideoView.this.focusX + CommonVideoView.BASE_CROP_WIDTH / 2.0F;
            // In layouts 4 and 5, a 1920x1080 source stored as 1920x540 gives aspectFactor 1920 *
            // 2 / 540 ≈ 7.11. On a 1920x1080 view, cropHeight is then 576 / 7.11 / 1080 ≈ 0.075.
            float aspectFactor = CommonVideoView.this.videoOrientation != CommonVideoView.MODE_PAN_LEFT_RIGHT
                    && CommonVideoView.this.videoOrientation != CommonVideoView.MODE_PAN_PAIR
                    ? 1.0F : CommonVideoView.this.videoWidth * 2.0F / CommonVideoView.this.videoHeight;
            float cropHeight = CommonVideoView.this.viewWidth * CommonVideoView.BASE_CROP_WIDTH / aspectFactor / CommonVideoView.this.viewHeight;
            float halfCropHeight = cropHeight / 2.0F;
            float yStart = CommonVideoView.this.focusY - halfCropHeight;
            float yEnd = CommonVideoView.this.focusY + halfCropHeight;
            // Pivot example with a 1920x1080 video and display: the aspect is 3840 / 1080 ≈ 3.56,
            // so the crop height is 960 / 3840 = 0.25. With the extra 1.2 in layout 11 it is 960 /
            // 4608 ≈ 0.208.
            if (CommonVideoView.this.videoOrientation == CommonVideoView.MODE_PIVOT_A) {
                applyPivotUniforms();
                xStart = CommonVideoView.this.focusX - CommonVideoView.CROP_WIDTH / 2.0F;
                xEnd = CommonVideoView.this.focusX + CommonVideoView.CROP_WIDTH / 2.0F;
                float pivotAspect = CommonVideoView.this.videoWidth * 2.0F / CommonVideoView.this.videoHeight;
                float pivotCropHeight = CommonVideoView.this.displayWidth * CommonVideoView.CROP_WIDTH / (CommonVideoView.this.viewHeight * pivotAspect);
                float halfPivotHeight = pivotCropHeight / 2.0F;
                yStart = CommonVideoView.this.focusY - halfPivotHeight;
                yEnd = halfPivotHeight + CommonVideoView.this.focusY;
            } else if (CommonVideoView.this.videoOrientation == CommonVideoView.MODE_PIVOT_B) {
                applyPivotUniforms();
                xStart = CommonVideoView.this.focusX - CommonVideoView.CROP_WIDTH / 2.0F;
                xEnd = CommonVideoView.this.focusX + CommonVideoView.CROP_WIDTH / 2.0F;
                float pivotAspect = CommonVideoView.this.videoWidth * 2.0F * 1.2F / CommonVideoView.this.videoHeight;
                float pivotCropHeight = CommonVideoView.this.displayWidth * CommonVideoView.CROP_WIDTH / (CommonVideoView.this.viewHeight * pivotAspect);
                float halfPivotHeight = pivotCropHeight / 2.0F;
                yStart = CommonVideoView.this.focusY - halfPivotHeight;
                yEnd = halfPivotHeight + CommonVideoView.this.focusY;
            }
            // The shader multiplies these by twice textureHalfWidth and textureHalfHight before
            // testing pixels against them.
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fsalve_x_start"), xStart);
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fsalve_x_end"), xEnd);
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fsalve_y_start"), yStart);
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fsalve_y_end"), yEnd);
            // A double tap takes precedence over a pinch for the left zone. Both paths send the
            // tap point and scaleX as the zone size.
            if (CommonVideoView.this.doubleClickLeft) {
                GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "bIsDoubleClickLeft"), 1);
                GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fDoubleClickXLeft"), CommonVideoView.this.leftZoneX);
                GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fDoubleClickYLeft"), CommonVideoView.this.leftZoneY);
                GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fResizeScaleLeft"), CommonVideoView.this.scaleX);
            } else if (CommonVideoView.this.leftZoneEnabled) {
                // Layout 9's shader branch zooms its lower zones through bIsDoubleClickLeft and
                // Right, so a pinch there is sent under those names.
                if (CommonVideoView.this.videoOrientation == CommonVideoView.MODE_THREE_ZONE) {
                    GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "bIsDoubleClickLeft"), 1);
                } else {
                    GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "bIsTouchPinchLeft"), 1);
                }
                GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fDoubleClickXLeft"), CommonVideoView.this.leftZoneX);
                GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fDoubleClickYLeft"), CommonVideoView.this.leftZoneY);
                GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fResizeScaleLeft"), CommonVideoView.this.scaleX);
            } else {
                GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "bIsDoubleClickLeft"), 0);
                GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "bIsTouchPinchLeft"), 0);
            }
            // Same precedence for the right zone, with endX, endY and scaleY.
            if (CommonVideoView.this.doubleClickRight) {
                GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "bIsDoubleClickRight"), 1);
                GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fDoubleClickXRight"), CommonVideoView.this.endX);
                GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fDoubleClickYRight"), CommonVideoView.this.endY);
                GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fResizeScaleRight"), CommonVideoView.this.scaleY);
            } else if (CommonVideoView.this.rightZoneEnabled) {
                if (CommonVideoView.this.videoOrientation == CommonVideoView.MODE_THREE_ZONE) {
                    GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "bIsDoubleClickRight"), 1);
                } else {
                    GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "bIsTouchPinchRight"), 1);
                }
                GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fDoubleClickXRight"), CommonVideoView.this.endX);
                GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fDoubleClickYRight"), CommonVideoView.this.endY);
                GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fResizeScaleRight"), CommonVideoView.this.scaleY);
            } else {
                GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "bIsTouchPinchRight"), 0);
                GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "bIsDoubleClickRight"), 0);
            }
            // The down zone shares fDoubleClickXRight and YRight with the right zone. It is
            // written later, so its point wins whenever it is set.
            if (CommonVideoView.this.downPinchLeft || CommonVideoView.this.downPinchRight) {
                GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "bIsTouchPinchDown"), 1);
                GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fDoubleClickXRight"), CommonVideoView.this.downTouchX);
                GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fDoubleClickYRight"), CommonVideoView.this.downTouchY);
                GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fResizeScaleDown"), CommonVideoView.this.downResizeScale);
            } else {
                GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "bIsTouchPinchDown"), 0);
            }
            // Layout 12's three zones. Uniform values persist in the program between frames, so
            // other layouts leave these at whatever they last held.
            if (CommonVideoView.this.videoOrientation == CommonVideoView.MODE_THREE_ZONE_VERTICAL) {
                if (CommonVideoView.this.topPinch) {
                    GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "bIsTouchPinchTop"), 1);
                    GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fDoubleClickXTop"), CommonVideoView.this.topTouchX);
                    GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fDoubleClickYTop"), CommonVideoView.this.topTouchY);
                    GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fResizeScaleTop"), CommonVideoView.this.topResizeScale);
                } else {
                    GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "bIsTouchPinchTop"), 0);
                }
                if (CommonVideoView.this.middlePinch) {
                    GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "bIsTouchPinchMiddle"), 1);
                    GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fDoubleClickXMiddle"), CommonVideoView.this.middleTouchX);
                    GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fDoubleClickYMiddle"), CommonVideoView.this.middleTouchY);
                    GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fResizeScaleMiddle"), CommonVideoView.this.middleResizeScale);
                } else {
                    GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "bIsTouchPinchMiddle"), 0);
                }
                if (CommonVideoView.this.bottomPinch) {
                    GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "bIsTouchPinchBottom"), 1);
                    GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fDoubleClickXBottom"), CommonVideoView.this.bottomTouchX);
                    GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fDoubleClickYBottom"), CommonVideoView.this.bottomTouchY);
                    GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fResizeScaleBottom"), CommonVideoView.this.bottomResizeScale);
                } else {
                    GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "bIsTouchPinchBottom"), 0);
                }
            }
            // The up zone writes fDoubleClickXLeft and YLeft after the left zone did, so its point
            // wins.
            if (CommonVideoView.this.upPinchLeft || CommonVideoView.this.upPinchRight) {
                GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "bIsTouchPinchUp"), 1);
                GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fDoubleClickXLeft"), CommonVideoView.this.upTouchX);
                GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fDoubleClickYLeft"), CommonVideoView.this.upTouchY);
                GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fResizeScaleUp"), CommonVideoView.this.upResizeScale);
            } else {
                GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "bIsTouchPinchUp"), 0);
            }
            // Layout 9 uses its own up-point uniforms and sets bIsTouchPinchUp again from its own
            // pinch flags, overriding the write just above.
            if (CommonVideoView.this.videoOrientation == CommonVideoView.MODE_THREE_ZONE) {
                if (CommonVideoView.this.threeZonePinchLeft || CommonVideoView.this.threeZonePinchRight) {
                    GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "bIsTouchPinchUp"), 1);
                    GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fDoubleClickXUp"), CommonVideoView.this.upTouchX);
                    GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fDoubleClickYUp"), CommonVideoView.this.upTouchY);
                    GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fResizeScaleUp"), CommonVideoView.this.upResizeScale);
                } else {
                    GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "bIsTouchPinchUp"), 0);
                }
            }
            // Aspect ratios of the video and of the window for the current layout
            float videoRespect;
            float windowsRespect;
            int orientation = CommonVideoView.this.videoOrientation;
            // videoHeight / 2 is integer division, so a height of 1081 counts as 540. In layout 1,
            // a 1920x1080 video on a 1920x1080 view gives 1920 / 540 ≈ 3.56 and 3840 / 1080 ≈
            // 3.56, equal ratios, so no bar-painting condition in the shader applies.
            if (orientation == CommonVideoView.MODE_ZOOM_SPLIT) {
                videoRespect = CommonVideoView.this.videoWidth * 1.0F / (CommonVideoView.this.videoHeight / 2);
                windowsRespect = CommonVideoView.this.viewWidth * 0.5F / CommonVideoView.this.viewHeight;
            } else if (orientation == CommonVideoView.MODE_CROP || orientation == CommonVideoView.MODE_ORIGINAL) {
                videoRespect = CommonVideoView.this.videoWidth * 1.0F / (CommonVideoView.this.videoHeight / 2);
                windowsRespect = CommonVideoView.this.viewWidth * 2.0F / CommonVideoView.this.viewHeight;
            } else if (orientation == CommonVideoView.MODE_PAN_LEFT_RIGHT || orientation == CommonVideoView.MODE_PAN_PAIR) {
                videoRespect = CommonVideoView.this.videoWidth * 1.0F / (CommonVideoView.this.videoHeight / 2);
                windowsRespect = CommonVideoView.this.viewWidth * 1.0F / CommonVideoView.this.viewHeight;
            } else if (orientation == CommonVideoView.MODE_ZOOM_SPLIT_ALT) {
                videoRespect = CommonVideoView.this.videoWidth * 1.2F / CommonVideoView.this.videoHeight;
                windowsRespect = CommonVideoView.this.viewWidth * 1.0F / CommonVideoView.this.viewHeight;
            } else if (orientation == CommonVideoView.ORIENTATION_MODE_H || orientation == CommonVideoView.ORIENTATION_MODE_G) {
                videoRespect = CommonVideoView.this.videoWidth * 2.0F / CommonVideoView.this.videoHeight;
                windowsRespect = CommonVideoView.this.viewWidth * 1.0F / CommonVideoView.this.viewHeight;
            } else if (orientation == CommonVideoView.MODE_THREE_ZONE || orientation == CommonVideoView.MODE_PIVOT_A || orientation == CommonVideoView.MODE_PIVOT_B) {
                videoRespect = CommonVideoView.this.videoWidth * 1.0F / CommonVideoView.this.videoHeight;
                windowsRespect = CommonVideoView.this.viewWidth * 1.0F / CommonVideoView.this.viewHeight;
            } else if (orientation == CommonVideoView.MODE_THREE_ZONE_VERTICAL) {
                videoRespect = (float) (CommonVideoView.this.videoWidth * 3.0F / (CommonVideoView.this.videoHeight * 1.0));
                windowsRespect = CommonVideoView.this.viewWidth * 3.0F / CommonVideoView.this.viewHeight;
            } else {
                videoRespect = 0.0F;
                windowsRespect = 0.0F;
            }
            // Layouts without a ratio, and zero sizes, send 1.0 instead of 0.
            if (videoRespect > 0.0F) {
                GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fVideoRespect"), videoRespect);
            } else {
                GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fVideoRespect"), 1.0F);
            }
            if (windowsRespect > 0.0) {
                GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fWindowsRespect"), windowsRespect);
            } else {
                GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fWindowsRespect"), 1.0F);
            }
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            // Binds the frame that updateTexImage latched in onDrawFrame to unit 0.
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            // Contrast is set only for effect 1, the only shader path that reads it.
            if (CommonVideoView.this.effectType == 1) {
                GLES20.glUniform1f(this.effectProgramId != 0 ? effectUniformHandle : GLES20.glGetUniformLocation(programId, "contrast"), 0.08F);
            }
            GLES20.glUniform1i(this.effectProgramId != 0 ? effectUniformHandle : GLES20.glGetUniformLocation(programId, "effectType"), CommonVideoView.this.effectType);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            // The sampler reads unit 0, where the texture was bound above.
            GLES20.glUniform1i(this.effectProgramId != 0 ? effectUniformHandle : GLES20.glGetUniformLocation(programId, "sampler2d"), 0);
            // orthop keeps the identity projection until the projection block above has run,
            // which happens when scaleMode differs from appliedScaleMode and all sizes exceed 10.
            float[] u_matrix = this.orthop.getMatrix();
            GLES20.glUniformMatrix4fv(this.effectProgramId != 0 ? effectMatrixHandle : matrixHandle, 1, false, u_matrix, 0);
            // The four vertices in vertexCoords order form two triangles covering the quad.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            // drawOverlay runs after the video quad's draw call and receives the same matrix.
            if (textureDrawer != null) {
                drawOverlay(u_matrix);
            }
            GLES20.glDisableVertexAttribArray(this.effectProgramId != 0 ? effectPositionHandle : positionHandle);
            GLES20.glDisableVertexAttribArray(this.effectProgramId != 0 ? effectTexCoordHandle : texCoordHandle);
            this.orthop.popMatrix();
        }

        /**
         * Draws the whole frame small in the bottom-right corner. With vertexCoords spanning -1 to
         * 1, the overlay is 0.4 clip units wide. On a 1920x1080 display baseHeight is 0.711, and a
         * 1920x1080 video scales that by 1080/1920 to 0.4, so the quad covers x 0.6..1 and y
         * -1..-0.6: 384x216 pixels, matching the video's 16:9.
         */
        public void drawOverlay(float[] matrix) {
            float[] coords = this.vertexCoords;
            float rightX = coords[3];
            float overlayWidth = (rightX - coords[0]) / 5.0F;
            float baseHeight = (float) CommonVideoView.this.displayWidth / CommonVideoView.this.displayHeight * overlayWidth;
            int[] size = CommonVideoView.this.overlaySize;
            // The cast comes first, so this is float division. overlaySize holds only positive
            // sizes or the 16:9 default.
            float overlayHeight = baseHeight * ((float) size[1] / size[0]);
            float scaledWidth = overlayWidth * overlayScaleX;
            float scaledHeight = overlayHeight * overlayScaleY;
            float leftBottomY = coords[1];
            float rightBottomY = coords[4];
            // Quad in the bottom right corner of the screen
            float[] overlayVertices = {rightX - scaledWidth, leftBottomY, 0.0F, rightX, rightBottomY, 0.0F, rightX - scaledWidth, rightBottomY + scaledHeight, 0.0F, coords[9], scaledHeight + rightBottomY, 0.0F};
            ((Buffer) overlayVertexBuffer).clear();
            overlayVertexBuffer.put(overlayVertices);
            ((Buffer) overlayVertexBuffer).position(0);
            ((Buffer) overlayTexBuffer).clear();
            // The overlay shows the same transformed texture region as the main quad.
            overlayTexBuffer.put(transformPoints(overlayTexCoords, mvpMatrix));
            ((Buffer) overlayTexBuffer).position(0);
            textureDrawer.draw(overlayVertexBuffer, overlayTexBuffer, matrix);
        }
    
    
        // ---- the GL callbacks and the steps drawFrame takes
        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            // Runs on the GL thread when the EGL context is created. It makes sure the
            // SurfaceTexture exists, builds the program, and marks the viewport so the next frame
            // sets it up.
            createSurfaceTexture();
            rebuildRenderer();
            CommonVideoView.this.viewportDirty = true;
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            // The real surface size replaces setDisplaySize's first guess; getRenderState notices
            // the change on the next frame.
            CommonVideoView.this.viewWidth = width;
            CommonVideoView.this.viewHeight = height;
            surfaceWidth = width;
            surfaceHeight = height;
            CommonVideoView.this.viewportDirty = true;
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            // updateTexImage latches the newest decoded frame into the OES texture. It has to run
            // on this GL thread before the draw samples the texture.
            if (surfaceTexture != null) {
                surfaceTexture.updateTexImage();
            }
            drawFrame();
            if (playing) {
                // The capture redraws the same latched frame after the main draw.
                takeScreenShot();
            }
        }

        /** Builds the video's program and its vertex buffers (again, after the surface was lost). */
        void rebuildRenderer() {
            // The previous program is deleted before the new one takes over its id.
            if (programId != 0) {
                GLES20.glDeleteProgram(programId);
            }
            // The two fragment strings form a single main(), and neither compiles on its own.
            programId = PlaybackListener.createProgram(getVertexShader(), getFragmentShader() + getFragmentShader2());
            // These names match the attributes and the uniform declared in vertexShaderSource.
            positionHandle = GLES20.glGetAttribLocation(programId, "position");
            texCoordHandle = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate");
            matrixHandle = GLES20.glGetUniformLocation(programId, "uMVPMatrix");
            // Fresh buffers from the current arrays. texCoordBuffer is rewritten every frame in
            // any case, and the overlay buffers start empty.
            vertexBuffer = floatBuffer(vertexCoords);
            texCoordBuffer = floatBuffer(texCoords);
            overlayVertexBuffer = floatBuffer(new float[12]);
            overlayTexBuffer = floatBuffer(new float[8]);
            createBuffers(vertexCoords, texCoords);
        }

        private FloatBuffer floatBuffer(float[] values) {
            // The GLES20 pointer calls read direct, native-order buffers; position 0 makes GL
            // start at the first value.
            FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            buffer.put(values);
            buffer.position(0);
            return buffer;
        }

        /** The sizes the projection and the overlay are made from, taken from the view and the video. */
        void updateFrameState() {
            // textureWidth and textureHeight follow the current video size each time the surface
            // changes.
            CommonVideoView.this.textureWidth = videoWidth;
            CommonVideoView.this.textureHeight = videoHeight;
            // displayWidth and displayHeight are filled only once, from the first nonzero surface
            // size.
            if (CommonVideoView.this.displayWidth == 0 || CommonVideoView.this.displayHeight == 0) {
                CommonVideoView.this.displayWidth = CommonVideoView.this.viewWidth;
                CommonVideoView.this.displayHeight = CommonVideoView.this.viewHeight;
            }
            if (videoWidth > 0 && videoHeight > 0) {
                overlaySize = new int[]{videoWidth, videoHeight};
            }
            // A new size needs a new projection: -1 is no scale mode, so the next frame builds it.
            CommonVideoView.this.appliedScaleMode = -1;
        }

        void syncViewport() {
            // Clearing the flag limits the rebuild and viewport work to one frame per surface
            // event.
            CommonVideoView.this.viewportDirty = false;
        }

        /** Takes the window's size: the projection's scale keeps the video's aspect in it. */
        void onWindowChanged(int width, int height) {
            // The size is stored before the checks, so getRenderState stops seeing a mismatch.
            // Without a video size, hasSizeFlag stays 0 and getRenderState retries every frame.
            lastSurfaceWidth = width;
            cropOffsetX = height;
            if (width < 1 || height < 1 || videoWidth < 1 || videoHeight < 1) {
                hasSizeFlag = 0;
                return;
            }
            float windowRatio = width * 1.0f / height;
            float videoRatio = videoWidth * 1.0f / videoHeight;
            scaleX = 1.0f;
            scaleY = 1.0f;
            // The relatively narrower side gets the extra extent: a 1080x1920 window (0.5625) with
            // 1920x1080 video (1.778) gives scaleY ≈ 3.16 and scaleX 1.
            if (windowRatio > videoRatio) {
                scaleX = windowRatio / videoRatio;
            } else {
                scaleY = videoRatio / windowRatio;
            }
            // The projection is created on the first valid size and kept afterwards.
            if (projection == null) {
                projection = new GlMatrix();
            }
            hasSizeFlag = 1;
        }

        /**
         * Takes a 13-value transform of the picture (a 3x3 affine matrix by rows, then unused
         * values) into the texture-coordinate matrix; null is the identity.
         */
        void applyMatrix(double[] transform) {
            // Identity comes first, so null means no transform and the untouched entries stay
            // identity.
            android.opengl.Matrix.setIdentityM(mvpMatrix, 0);
            if (transform == null) {
                return;
            }
            // mvpMatrix is column-major. Indices 0, 4 and 12 form the first row (a, b, tx) and 1,
            // 5 and 13 the second, so {1, 0, 0.1, 0, 1, 0, ...} shifts u by 0.1.
            mvpMatrix[0] = (float) transform[0];
            mvpMatrix[4] = (float) transform[1];
            mvpMatrix[12] = (float) transform[2];
            mvpMatrix[1] = (float) transform[3];
            mvpMatrix[5] = (float) transform[4];
            mvpMatrix[13] = (float) transform[5];
        }

        void ensureTextureDrawer() {
            // Built on the same texture id the video frames arrive in.
            textureDrawer = new TextureDrawer(textureId);
        }

        /** The double-tap and pinch zones of the two-picture layouts. */
        void applyModeUniforms() {
            // Written unconditionally every frame; drawFrame's later per-zone writes replace some
            // of these values.
            GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "bIsDoubleClickLeft"), CommonVideoView.this.doubleClickLeft ? 1 : 0);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "bIsDoubleClickRight"), CommonVideoView.this.doubleClickRight ? 1 : 0);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "bIsTouchPinchLeft"), CommonVideoView.this.leftZoneEnabled ? 1 : 0);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "bIsTouchPinchRight"), CommonVideoView.this.rightZoneEnabled ? 1 : 0);
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fDoubleClickXLeft"), CommonVideoView.this.leftZoneX);
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fDoubleClickYLeft"), CommonVideoView.this.leftZoneY);
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fDoubleClickXRight"), CommonVideoView.this.endX);
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fDoubleClickYRight"), CommonVideoView.this.endY);
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fResizeScaleLeft"), CommonVideoView.this.scaleX);
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fResizeScaleRight"), CommonVideoView.this.scaleY);
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fResizeScaleDown"), CommonVideoView.this.downResizeScale);
        }

        /** The three zones of the pivot layouts. */
        void applyPivotUniforms() {
            // drawFrame calls this only for layouts 10 and 11; layout 12 writes the same uniforms
            // in drawFrame under its own flags.
            GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "bIsTouchPinchTop"), CommonVideoView.this.topPinch ? 1 : 0);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "bIsTouchPinchMiddle"), CommonVideoView.this.middlePinch ? 1 : 0);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "bIsTouchPinchBottom"), CommonVideoView.this.bottomPinch ? 1 : 0);
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fDoubleClickXTop"), CommonVideoView.this.topTouchX);
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fDoubleClickYTop"), CommonVideoView.this.topTouchY);
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fDoubleClickXMiddle"), CommonVideoView.this.middleTouchX);
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fDoubleClickYMiddle"), CommonVideoView.this.middleTouchY);
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fDoubleClickXBottom"), CommonVideoView.this.bottomTouchX);
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fDoubleClickYBottom"), CommonVideoView.this.bottomTouchY);
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fResizeScaleTop"), CommonVideoView.this.topResizeScale);
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fResizeScaleMiddle"), CommonVideoView.this.middleResizeScale);
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fResizeScaleBottom"), CommonVideoView.this.bottomResizeScale);
        }

        /** Hands the frame read back into pixelBuffer to the listener as a bitmap. */
        void getFrameCapture() {
            // Runs on the GL thread, so listener.onFrameCaptured runs there as well.
            if (pixelBuffer == null || listener == null) {
                return;
            }
            int width = forcedWidth != 0 ? forcedWidth : videoWidth;
            // The height comes from the buffer size: 2,073,600 bytes / 4 / 960 = 540 rows.
            // Math.max keeps the divisor at least 1.
            int height = pixelBuffer.capacity() / 4 / Math.max(width, 1);
            android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
            pixelBuffer.position(0);
            // glReadPixels filled rows starting from the framebuffer's bottom, and
            // copyPixelsFromBuffer fills the bitmap starting from its top row, so the buffer's
            // first row becomes the bitmap's top row.
            frame.copyPixelsFromBuffer(pixelBuffer);
            listener.onFrameCaptured(frame);
        }

        /**
         * Setting textureId to -1 together with the null SurfaceTexture makes the next
         * createSurfaceTexture build new ones.
         */
        void releaseResources() {
            if (textureDrawer != null) {
                textureDrawer.release();
                textureDrawer = null;
            }
            if (surfaceTexture != null) {
                surfaceTexture.release();
                surfaceTexture = null;
            }
            textureId = -1;
        }
    }
}
