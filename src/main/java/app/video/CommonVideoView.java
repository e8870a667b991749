package app.video;

import android.opengl.GLSurfaceView;

// Fragment shader that maps the video texture coordinates for each layout (VideoOrientation)
// and scale mode (VideoScaleMode), including pinch-zoom and double-click regions.
public class CommonVideoView extends GLSurfaceView{
	/**
	 * This GLSL ES fragment shader source is compiled on the GL thread, so every change here must
	 * stay valid shader code. Only the texture coordinate lookup is decided per fragment.
	 * VideoOrientation picks exactly one branch of a single if/else chain. Any value the chain
	 * does not list keeps vTexCoord2 as the unchanged copy of vTexCoord.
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

}
